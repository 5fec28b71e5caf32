/*
 * Shows a level gift image from an ActivityLevelGiftInfo passed in the arguments. When hosted by
 * MainActivity, it reports taps and closing to the home screen through events. As in the banner
 * dialog, dismissed marks a close through dismiss(), so onDestroy sends home_close_dialog only
 * when the dialog went away some other way.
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
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.entiy.ActivityLevelGiftInfo;

/**
 * description： 等级礼包dialog
 */
public class ActivityLevelGiftNewDialog extends BasePresenterDialogFragment {

    private ActivityLevelGiftInfo giftInfo;

    @Override
    public void onBindArguments(Bundle bundle) {
        super.onBindArguments(bundle);
        if(null != getArguments()){
            giftInfo = getArguments().getParcelable("extra_level_gift_info");
        }
    }

    @Override
    public void dismiss() {
        try {
            dismissAllowingStateLoss();
            // Set before the listener call so onDestroy does not repeat the close event.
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
        // Inside MainActivity a tap posts home_dialog_action, and then dismiss() also posts
        // home_close_dialog, so the home screen receives both events in that order.
        findView(R.id.iv_banner_img).setOnClickListener(v -> {
            if(getActivity() instanceof MainActivity){
                EventProxy.post(new HomeViewDialogEvent("home_dialog_action"));
            }
            dismiss();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(!dismissed && getActivity() instanceof MainActivity)
            EventProxy.post(new HomeViewDialogEvent("home_close_dialog"));
    }

    @Override
    public void initView(View view) {
        ImageView imageView = view.findViewById(R.id.iv_banner_img);
        // A null gift info leaves the image empty and the dialog open, unlike the banner dialog,
        // which dismisses.
        if(null != giftInfo){
            ImageUtil.loadFragmentNoCache(this, giftInfo.getImage_url(), imageView);
        }
    }

    /**
     * The argument key must match the one read in onBindArguments.
     */
    public static ActivityLevelGiftNewDialog newInstance(ActivityLevelGiftInfo giftInfo){
        ActivityLevelGiftNewDialog dialog = new ActivityLevelGiftNewDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_level_gift_info",giftInfo);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_dialog_level_gift_bag;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onViewReady() {

    }
}
