/*
 * Handles the phone-entry step of a login flow hosted by a FragmentContainerView. It reads the
 * phone number, optionally requires agreement to a user protocol, and asks UserCheckPhonePresenter
 * to check the number. When the result comes back it stores the number in the container and
 * switches pages based on loginType and the returned status. Next is disabled while a check is in
 * flight and re-enabled by either showCheckPhoneResult or showError.
 * AppControlManager.isProtocolRequired decides both the title text and whether the protocol
 * checkbox must be ticked.
 */
package com.ql.prizeclaw.integrate.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ql.prizeclaw.commen.base.BasePresenterCommonFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.SoftInputUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.config.ProtocolConfig;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.integrate.lisenter.IGoBackListener;
import com.ql.prizeclaw.integrate.lisenter.InputActionListener;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.AppPackageInfoManager;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.presenter.UserCheckPhonePresenter;
import com.ql.prizeclaw.mvp.view.IUserCheckPhoneView;

/**
 * The margin methods cast the Next button's params to RelativeLayout.LayoutParams, which assumes
 * its parent is a RelativeLayout.
 */
public class CheckPhoneStatusFragment extends BasePresenterCommonFragment implements IUserCheckPhoneView, IGoBackListener, InputActionListener {

    private FragmentContainerView container;
    /**
     * Holds the trimmed input captured at the moment of the check. showCheckPhoneResult stores
     * this value, not the current field text, so edits made during the request are not saved.
     */
    private String phone;
    private UserCheckPhonePresenter presenter;
    private EditText phoneInput;
    private View nextButton;
    private CheckBox protocolCheckBox;
    /**
     * Defaults to 1 without arguments. The value 3 makes showCheckPhoneResult ignore the status.
     */
    private int loginType = 1;

    public static CheckPhoneStatusFragment newInstance(int loginType){
        Bundle bundle = new Bundle();
        bundle.putInt("extra_login_type", loginType);
        CheckPhoneStatusFragment fragment = new CheckPhoneStatusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        if (getArguments() != null) {
            loginType = getArguments().getInt("extra_login_type");
        }
    }

    @Override
    public void setBottomMargin(int bottom) {
        if(nextButton != null){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
            params.bottomMargin = bottom;
            nextButton.setLayoutParams(params);
        }
    }

    @Override
    public void resetBottomMargin() {
        if(nextButton != null){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
            params.bottomMargin = 0;
            nextButton.setLayoutParams(params);
        }
    }

    /**
     * Page choice examples: loginType 1 with status 1 goes to page 2, loginType 1 with any other
     * status goes to page 4, and loginType 3 always goes to page 2.
     */
    @Override
    public void showCheckPhoneResult(int status) {
        nextButton.setEnabled(true);
        container.setPhone(phone);
        if(loginType == 3){
            container.switchPage(2);
        }else{
            if(status == 1){
                container.switchPage(2);
            }else{
                container.switchPage(4);
            }
        }

    }

    @Override
    public void initListeners() {
        super.initListeners();
        findView(R.id.iv_next).setOnClickListener(v -> {
            // The agreement check runs before the phone is read, so an unticked box stops the flow
            // even when the number is valid.
            if(AppControlManager.isProtocolRequired()){
                if(!protocolCheckBox.isChecked()){
                    ToastUtils.showToast(getActivity(), getString(R.string.app_set_center_protocal_agree));
                    return;
                }
            }
            phone = phoneInput.getText().toString().trim();
            // validatePhone shows its own toast on failure, so no message is needed here.
            if(validatePhone(phone)){
                // Disabled until a presenter callback re-enables it, which blocks duplicate
                // checks.
                nextButton.setEnabled(false);
                presenter.checkPhone(phone);
            }
        });
        findView(R.id.layout_protocal).setOnClickListener(v->{
            // The protocol row opens ProtocolConfig's user protocol URL in a web view.
            IntentUtil.openWebView(getActivity(), ProtocolConfig.userProtocolUrl(), true);
        });
        if(rootView != null){
            rootView.setOnClickListener(v -> {
                SoftInputUtils.hideSoftInput(getActivity(), phoneInput);
            });
        }
    }

    /**
     * Back is a no-op on this page.
     */
    @Override
    public void goBack() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_login_phone_check;
    }

    /**
     * The title and the protocol row both depend on the same isProtocolRequired flag. The row is
     * only made visible here, so it stays in its layout state when the flag is off.
     */
    @Override
    protected void loadData() {
        TextView tvTitle = (TextView) findView(R.id.tv_title);
        if(AppControlManager.isProtocolRequired()){
            tvTitle.setText(getString(R.string.app_login));
        }else{
            tvTitle.setText(getString(R.string.app_login_app_name, AppPackageInfoManager.getAppName()));
        }
        if(AppControlManager.isProtocolRequired()){
            View layoutProtocal = findView(R.id.layout_protocal);
            TextView proTV = (TextView) findView(R.id.tv_protocal);
            layoutProtocal.setVisibility(View.VISIBLE);
            // Paint.setFlags replaces every paint flag, so antialiasing is switched back on right
            // after setting the underline.
            proTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            proTV.getPaint().setAntiAlias(true);
        }
    }




    @Override
    public IBasePresenter tryLazyLoad() {
        presenter = new UserCheckPhonePresenter(this);
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.destroy();
            presenter = null;
        }
    }

    /**
     * Only rejects empty input and input shorter than 11 characters, showing a different toast for
     * each. For example, "12345" fails the length check, while "123456789012" passes because
     * longer input is allowed.
     */
    public boolean validatePhone(String phone){
        if(TextUtils.isEmpty(phone)){
            ToastUtils.showToast(getActivity(), getString(R.string.catch_login_phone_not_empty));
            return false;
        }
        if(phone.length() < 11){
            ToastUtils.showToast(getActivity(), getString(R.string.app_bind_phone_et_phone_tips1));
            return false;
        }
        return true;
    }

    @Override
    public void initView(View view) {
        phoneInput = (EditText) findView(R.id.et_phone);
        nextButton = findView(R.id.iv_next);
        protocolCheckBox = (CheckBox) findView(R.id.cb_protocal);
        // Prefills the number the container already holds, so returning to this page keeps it.
        // This is skipped when setContainer has not run yet.
        if(container != null){
            String phone = container.getPhone();
            if(!TextUtils.isEmpty(phone)){
                phoneInput.setText(phone);
            }
        }
    }

    public void setContainer(FragmentContainerView container){
        this.container = container;
    }

    /**
     * Re-enables Next for a retry. The page is left unchanged.
     */
    @Override
    public void showError(BaseBean baseBean) {
        nextButton.setEnabled(true);
        RequestErrorTipsManager.showErrorTips(getActivity(), baseBean);
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
