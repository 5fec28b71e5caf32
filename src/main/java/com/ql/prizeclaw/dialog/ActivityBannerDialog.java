/*
 * Shows a promotional banner image described by a BannerConfigBean passed in the arguments. Inside
 * MainActivity, tapping the image records the click and redirect state through BannerUtil and
 * posts a jump event with the banner's uri. Closing the dialog posts a home close event. The
 * dismissed flag, set in dismiss(), lets onDestroy post that close event only when the dialog went
 * away some other way, so the event is sent once.
 */
package com.ql.prizeclaw.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.MainActivity;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.HomeViewDialogEvent;
import com.ql.prizeclaw.commen.event.JumpEvent;
import com.ql.prizeclaw.commen.utils.GsonHelper;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.bean.BannerReDiretionRecord;
import com.ql.prizeclaw.mvp.model.entiy.BannerConfigBean;
import com.ql.prizeclaw.util.BannerUtil;

import java.util.List;

/**
 * description： 活动Banner dialog
 */
public class ActivityBannerDialog extends BasePresenterDialogFragment {

    /**
     * Read from the arguments in onBindArguments; when it is null, initView closes the dialog
     * straight away.
     */
    private BannerConfigBean bannerConfig;


    public static ActivityBannerDialog newInstance(BannerConfigBean bean){
        ActivityBannerDialog dialog = new ActivityBannerDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_banner_info",bean);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onBindArguments(Bundle bundle) {
        super.onBindArguments(bundle);
        if(null != getArguments()){
            bannerConfig = getArguments().getParcelable("extra_banner_info");
        }
    }

    @Override
    public void dismiss() {
        try {
            // dismissed is set before the listener call and the event, so onDestroy later skips
            // its own close event; any exception in this sequence is only printed.
            dismissAllowingStateLoss();
            dismissed = true;
            if (confirmListener != null) {
                confirmListener.onDismiss(this);
            }

            if (getActivity() instanceof MainActivity){
                EventProxy.post(new HomeViewDialogEvent("home_close_dialog"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(v -> dismiss());
        findView(R.id.iv_banner_img).setOnClickListener(v -> {
            if(getActivity() instanceof MainActivity){
                // Recording happens before the jump event is posted. Outside MainActivity nothing
                // is recorded or posted, and the tap only dismisses.
                BannerUtil.recordClickedBanner(bannerConfig);
                BannerUtil.saveSecondRedirectRecord(bannerConfig);
                EventProxy.post(new JumpEvent("jump_uri",bannerConfig.getUri()));
            }
            dismiss();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers closes that bypass dismiss(), so the home screen still hears that the dialog is
        // gone.
        if(!dismissed && getActivity() instanceof MainActivity)
            EventProxy.post(new HomeViewDialogEvent("home_close_dialog"));
    }

    @Override
    public void initView(View view) {
        ImageView imageView = view.findViewById(R.id.iv_banner_img);
        // Without a config there is nothing to show, so the dialog closes at once through
        // dismiss(), which also marks it dismissed.
        if(null == bannerConfig){
            dismiss();
            return;
        }
        // The second image is used only when second_redirect is 1 and the stored record list is
        // non-empty and contains this banner. For example, second_redirect 1 with the banner found
        // at index 0 loads getSecond_image_url, while index -1 or second_redirect 0 loads
        // getImage_url.
        if(bannerConfig.getSecond_redirect() == 1){
            PreferencesUtils preferencesUtils = PreferencesUtils.getInstance("other_info_file");
            String value = preferencesUtils.getString("act_dialog_forward_redirect_flag", "");
            // Stored redirect records are kept as a JSON list in the other_info_file preferences.
            List<BannerReDiretionRecord> records = GsonHelper.jsonToList(value,BannerReDiretionRecord.class);
            int postion = BannerUtil.indexOfRedirectRecord(records,bannerConfig);
            if(!ListUtils.isEmpty(records) && postion != -1){
                ImageUtil.loadFragmentNoCache(this, bannerConfig.getSecond_image_url(), imageView);
            }else{
                ImageUtil.loadFragmentNoCache(this, bannerConfig.getImage_url(), imageView);
            }
        }else{
            ImageUtil.loadFragmentNoCache(this, bannerConfig.getImage_url(), imageView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_banner;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onViewReady() {

    }
}
