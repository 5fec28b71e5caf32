/*
 * Collects the old, new and confirmed password, checks them locally, then sends the old and
 * confirmed password through UserUpdatePasswordPresenter. On success it posts an account change
 * event and dismisses itself. On a request error it re-enables the next button and shows the
 * server's error tips. The presenter is kept in this class's own field, created in createPresenter
 * and destroyed in onDestroy.
 */
package com.ql.prizeclaw.integrate.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.AcountInfoChangeEvent;
import com.ql.prizeclaw.commen.utils.SoftInputUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.LoginUserInfo;
import com.ql.prizeclaw.mvp.presenter.UserUpdatePasswordPresenter;
import com.ql.prizeclaw.mvp.view.IUpdatePasswordView;

public class UpdatePwdDialog extends BasePresenterDialogFragment implements IUpdatePasswordView,View.OnClickListener {

    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private View nextView;
    /**
     * Holds the last confirm entry, which is the value sent as the new password.
     */
    private String confirmPassword;
    private UserUpdatePasswordPresenter updatePasswordPresenter;

    public static UpdatePwdDialog newInstance() {
        UpdatePwdDialog dialog = new UpdatePwdDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onUpdateSuccess(LoginUserInfo data) {
        EventProxy.post(new AcountInfoChangeEvent("user_info_update_pwd_success"));
        dismiss();
    }

    @Override
    public void initView(View root) {
        oldPwdEdit = root.findViewById(R.id.et_pwd);
        newPwdEdit = root.findViewById(R.id.et_pwd1);
        confirmPwdEdit = root.findViewById(R.id.et_pwd2);
        nextView = root.findViewById(R.id.tv_next);
        playSlideAnimation(root);
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.tv_next).setOnClickListener(this);
        if (getRootView()!=null){
            // Tapping the dialog background hides the keyboard for all three fields.
            getRootView().setOnClickListener(view -> {
                SoftInputUtils.hideSoftInput(getActivity(),oldPwdEdit);
                SoftInputUtils.hideSoftInput(getActivity(),newPwdEdit);
                SoftInputUtils.hideSoftInput(getActivity(),confirmPwdEdit);
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_dialog_update_password;
    }

    @Override
    public IBasePresenter createPresenter() {
        // Keeps the presenter locally and returns null, so the base class holds no presenter of
        // its own.
        updatePasswordPresenter = new UserUpdatePasswordPresenter(this);
        return null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
        } else if (view.getId() == R.id.tv_next) {
            // All inputs are trimmed, so surrounding spaces never reach the request.
            String oldPwd = oldPwdEdit.getText().toString().trim();
            String newPwd = newPwdEdit.getText().toString().trim();
            confirmPassword = confirmPwdEdit.getText().toString().trim();
            // Only old and new are checked for emptiness; an empty confirm entry is rejected by
            // the equality check that follows.
            if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
                ToastUtils.showShort(getActivity(), getString(R.string.catch_login_password_not_empty));
                return;
            }
            if (!newPwd.equals(confirmPassword)) {
                ToastUtils.showShort(getActivity(), getString(R.string.catch_login_phone_no_same));
                return;
            }
            // Disabled to stop repeat submits while the request runs; showRequestError enables it
            // again, and success dismisses the dialog.
            nextView.setEnabled(false);
            // confirmPassword equals newPwd at this point, so either would send the same value.
            updatePasswordPresenter.updatePassword(oldPwd, confirmPassword);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after destroy so this dialog keeps no reference to the destroyed presenter.
        if (null!=updatePasswordPresenter){
            updatePasswordPresenter.destroy();
            updatePasswordPresenter=null;
        }
    }

    @Override
    public void showRequestError(BaseBean data) {
        nextView.setEnabled(true);
        RequestErrorTipsManager.showError(getActivity(), data);
    }
}
