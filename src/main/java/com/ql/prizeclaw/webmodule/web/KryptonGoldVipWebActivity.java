/*
 * Shows a VIP web page with a native button whose action depends on config info from
 * ConfigInfoPresenter. The config presenter is created next to the web presenter in
 * createPresenter, starts loading in onAttachContext, and is refreshed after any activity result.
 * showConfigInfo stores the bean and restyles the button, and clicks read that stored bean. Until
 * the bean arrives, a click only shows a loading toast.
 */
package com.ql.prizeclaw.webmodule.web;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.gyf.immersionbar.ImmersionBar;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.MainMessageEvent;
import com.ql.prizeclaw.commen.listener.OnConfirmListener;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.kgold.ActiveKgoldSuccessDialog;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.presenter.ConfigInfoPresenter;
import com.ql.prizeclaw.mvp.view.IConfigInfoView;

public class KryptonGoldVipWebActivity extends WebViewActivity implements IConfigInfoView {

    private Button nextButton;
    private ConfigInfoBean configInfo;
    private ConfigInfoPresenter configPresenter;

    @Override
    public void initListeners() {
        super.initListeners();
        // Decision by stored config: null gives the loading toast; is_svip 1 with is_kgold not 1
        // opens the success dialog; is_svip 1 with is_kgold 1 shows an "already a user" toast; any
        // other is_svip opens the recharge page. Example: is_svip 1, is_kgold 0 leads to
        // showSuccessDialog.
        findViewById(R.id.btn_next).setOnClickListener((v)->{
            if(configInfo != null){
                if(configInfo.getIs_svip() == 1){
                    if(configInfo.getIs_kgold() != 1){
                        showSuccessDialog();
                    }else{
                        ToastUtils.showShort(getActivity(),"您已是氪金用户了");
                    }
                }else{
                    IntentUtil.openWebRecharge((Context) getActivity());
                }
            }else{
                ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.app_request_data_loading2));
            }
        });
    }
    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        configPresenter.loadConfigInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_vip;
    }

    @Override
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        nextButton = findViewById(R.id.btn_next);
        findViewById(R.id.toolbar_container).setBackgroundResource(R.color.white);
    }

    @Override
    public IBasePresenter createPresenter() {
        super.createPresenter();
        configPresenter = new ConfigInfoPresenter(this);
        return webPresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(configPresenter != null){
            configPresenter.refreshConfigInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(configPresenter != null){
            configPresenter.destroy();
            configPresenter = null;
        }
    }

    /**
     * Confirm posts a relogin event, dismisses the dialog and closes this page; cancel does
     * nothing.
     */
    public void showSuccessDialog() {
        BasePresenterDialogFragment dialog = ActiveKgoldSuccessDialog.newInstance();
        dialog.setConfirmListener(new OnConfirmListener() {
            @Override
            public void onConfirm(View view, BasePresenterDialogFragment fragmnet) {
                EventProxy.post(new MainMessageEvent("main_relogin"));
                fragmnet.dismiss();
                finish();
            }

            @Override
            public void onCancel(BasePresenterDialogFragment fragmnet) {
            }
        });
        dialog.show2(getSupportFragmentManager());
    }

    @Override
    public void showConfigInfo(ConfigInfoBean configBean) {
        this.configInfo = configBean;
        if(configBean.getIs_svip() == 1){
            nextButton.setText(UIUtil.getString(getActivity(), R.string.app_user_svip_install));
            nextButton.setBackgroundColor(UIUtil.getColor(this, R.color.dominantColor));
        }else{
            nextButton.setBackgroundColor(UIUtil.getColor(this, R.color.dominantFontColor));
            nextButton.setText(UIUtil.getFormatString(getActivity(), R.string.app_user_svip_recharge, configBean.getSvip_price()));
        }
    }

    public static void start(Context context,String url){
        Intent intent = new Intent(context,KryptonGoldVipWebActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }
}
