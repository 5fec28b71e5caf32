/*
 * A welcome dialog for new users that lets them bind an invite code through BindInvitePresenter.
 * initView builds the presenter and calls getParent. The view callbacks then set the state:
 * showInviteInfo shows an already bound code read-only, and showNotBound clears and unlocks the
 * input with codeBound false. The next button submits the typed code only while codeBound is
 * false, and closes the dialog when the input is empty. Closing or destruction posts a
 * home_close_dialog event when the host is MainActivity, and each resume clears the
 * user_new_client preference.
 */
package com.ql.prizeclaw.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.MainActivity;
import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.HomeViewDialogEvent;
import com.ql.prizeclaw.commen.listener.SimpleTextWatcher;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.entiy.InviteBean;
import com.ql.prizeclaw.mvp.presenter.BindInvitePresenter;
import com.ql.prizeclaw.mvp.view.IBindInviteCodeView;

/**
 * @Description:新用户奖励弹窗，可绑定邀请码
 */
public class NewUserAwardDialog extends BasePresenterDialogFragment implements IBindInviteCodeView {

    private EditText codeInput;
    private Button nextButton;
    /**
     * Starts true. Only showNotBound sets it false, and only while it is false does a non-empty
     * code go to the presenter. Otherwise a press just shows a toast.
     */
    private boolean codeBound = true;

    /**
     * Built by hand in initView, because createPresenter returns null, and destroyed and cleared
     * in onDestroy.
     */
    private BindInvitePresenter invitePresenter;


    /**
     * The arguments Bundle is empty, and nothing in this class reads it.
     */
    public static NewUserAwardDialog newInstance() {
        NewUserAwardDialog dialog = new NewUserAwardDialog();
        Bundle arg = new Bundle();
        dialog.setArguments(arg);
        return dialog;
    }


    /**
     * Only here does codeBound become false, which is the one state in which the next button
     * submits. setText("") fires the watcher, which already applies the black style and the "no"
     * text; the next two lines set the same look explicitly.
     */
    @Override
    public void showNotBound() {
        codeInput.setText("");
        codeInput.setEnabled(true);
        nextButton.setBackgroundResource(R.drawable.rect_black_4);
        nextButton.setText(getString(R.string.app_main_new_edit_code_no));
        codeBound = false;
    }

    /**
     * Uses dismissAllowingStateLoss so closing still works after the host has saved its state.
     * Setting dismissed stops onDestroy from posting the close event a second time. If anything
     * here throws, the exception is printed and the remaining steps are skipped.
     */
    @Override
    public void dismiss() {
        try {
            dismissAllowingStateLoss();
            dismissed = true;
            if (confirmListener != null) {
                confirmListener.onDismiss(this);
            }
            if (getActivity() instanceof MainActivity) {
                HomeViewDialogEvent event = new HomeViewDialogEvent("home_close_dialog");
                EventProxy.post(event);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(v -> dismiss());
        // An empty input closes the dialog, acting as a skip. A non-empty input is submitted while
        // unbound. Otherwise the "already has a code" toast is shown.
        findView(R.id.btn_next).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(codeInput.getText().toString())) {
                if (!codeBound) {
                    if (!TextUtils.isEmpty(codeInput.getText())) {
                        String inviteCode = codeInput.getText().toString();
                        invitePresenter.bindInviteCode(inviteCode);
                    } else {
                        ToastUtils.showShort(getActivity(), getString(R.string.app_invite_bind_code_empty));
                    }
                } else {
                    // Also reached before the presenter has reported any status, because codeBound
                    // starts true.
                    ToastUtils.showShort(getActivity(), getString(R.string.app_invite_bind_code_has));
                }
            } else {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_novice_package;
    }

    @Override
    public IBasePresenter createPresenter() {

        return null;
    }

    /**
     * Releases the presenter. If the dialog is torn down without going through dismiss, dismissed
     * is still false, so MainActivity gets the close event here instead, once.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (invitePresenter != null) {
            invitePresenter.destroy();
            invitePresenter = null;
        }
        if (!dismissed) {
            if (getActivity() instanceof MainActivity) {
                if (getActivity() instanceof MainActivity) {
                    HomeViewDialogEvent dialogEvent = new HomeViewDialogEvent("home_close_dialog");
                    EventProxy.post(dialogEvent);
                }
            }
        }
    }

    @Override
    public void onViewReady() {

    }

    /**
     * Every resume writes user_new_client=false and commits it synchronously, so the flag stays
     * false once the dialog has been shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        final SharedPreferences.Editor usersSharePrefs = PreferencesUtils.getEditor("users_file");
        usersSharePrefs.putBoolean("user_new_client", false);
        usersSharePrefs.commit();
    }

    /**
     * After a successful bind, the input and button are locked and codeBound is set before the
     * dialog closes. The toast and strings come from the application context, not from the
     * fragment.
     */
    @Override
    public void showBindDone() {
        ToastUtils.showShort(AppContextIUtil.getContext(), AppContextIUtil.getContext().getString(R.string.app_bind_invite_success));
        codeInput.setEnabled(false);
        nextButton.setEnabled(false);
        nextButton.setBackgroundResource(R.drawable.rect_black_4);
        nextButton.setText(AppContextIUtil.getContext().getString(R.string.app_invite_disable));
        codeBound = true;
        dismiss();
    }

    @Override
    public void showInviteInfo(InviteBean data) {
        codeInput.setText(data.getScode());
        codeInput.setEnabled(false);
        nextButton.setBackgroundResource(R.drawable.rect_black_4);
        nextButton.setText(R.string.app_invite_disable);
        codeBound = true;
    }

    @Override
    public void initView(View v) {
        nextButton = v.findViewById(R.id.btn_next);
        codeInput = v.findViewById(R.id.et_code);
        invitePresenter = new BindInvitePresenter(this);
        // Until a status callback arrives, codeBound stays true and the input stays disabled, so
        // pressing next only toasts or closes.
        invitePresenter.getParent();
        // The input starts disabled. Only showNotBound enables it.
        codeInput.setEnabled(false);
        // Runs on typing and on programmatic setText alike. For example, typing "A" turns the
        // button yellow with the "get" text, and clearing the input back to "" restores black with
        // the "no" text.
        codeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty((codeInput.getText().toString()))) {
                    nextButton.setBackgroundResource(R.drawable.rect_yellow_4);
                    nextButton.setText(getString(R.string.app_main_new_edit_code_get));
                } else {
                    nextButton.setBackgroundResource(R.drawable.rect_black_4);
                    nextButton.setText(getString(R.string.app_main_new_edit_code_no));
                }
            }
        });
    }
}
