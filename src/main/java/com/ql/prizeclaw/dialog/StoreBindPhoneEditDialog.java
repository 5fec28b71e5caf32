/*
 * Lets the user edit a phone number and hands it back through EditPhoneListener. newInstance
 * stores a UserPhoneInfo in the arguments, onBindArguments reads it back into userPhoneInfo, and
 * initView pre-fills the input from it. The bind button writes the trimmed text into that object,
 * passes it to the listener if one is set, and closes. No check is made on the number.
 */
package com.ql.prizeclaw.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.SoftInputUtils;
import com.ql.prizeclaw.listener.EditPhoneListener;
import com.ql.prizeclaw.mvp.model.entiy.UserPhoneInfo;

public class StoreBindPhoneEditDialog extends BasePresenterDialogFragment {

    private EditText phoneInput;
    private UserPhoneInfo userPhoneInfo = new UserPhoneInfo();

    /**
     * Optional. Without a listener, the bind button only closes the dialog.
     */
    private EditPhoneListener listener;

    public void setListener(EditPhoneListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindArguments(Bundle arguments) {
        super.onBindArguments(arguments);
        if (getArguments() != null) {
            userPhoneInfo = getArguments().getParcelable("extra_user_info_bind_phone");
        }
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(v -> dismiss());
        // The listener receives userPhoneInfo with only its phone replaced; its other fields keep
        // the values read from the arguments.
        findView(R.id.btn_bind_phone).setOnClickListener(v -> {
            // The text is trimmed, so " 138 " becomes "138", and an all-blank input becomes "" and
            // is still passed on.
            String phone = phoneInput.getText().toString().trim();
            userPhoneInfo.setPhone(phone);
            if (listener != null) {
                listener.onPhoneChanged(userPhoneInfo);
            }
            dismiss();
        });
        // Tapping the root view hides the soft keyboard.
        if (getRootView() != null) {
            getRootView().setOnClickListener(v -> SoftInputUtils.hideSoftInput(getActivity(), phoneInput));
        }
    }

    public static StoreBindPhoneEditDialog newInstance(UserPhoneInfo userInfo) {
        StoreBindPhoneEditDialog dialog = new StoreBindPhoneEditDialog();
        Bundle arg = new Bundle();
        arg.putParcelable("extra_user_info_bind_phone", userInfo);
        dialog.setArguments(arg);
        return dialog;
    }

    @Override
    public void initView(View v) {
        phoneInput = v.findViewById(R.id.et_phone);
        // The input is pre-filled only when the argument carries a non-empty phone; otherwise it
        // stays empty.
        if (!TextUtils.isEmpty(userPhoneInfo.getPhone())) {
            phoneInput.setText(String.valueOf(userPhoneInfo.getPhone()));
        }
        playSlideAnimation(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_dialog_store_bind_phone;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onViewReady() {

    }
}
