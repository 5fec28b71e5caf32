/*
 * Dialog that lets the user type a phone number, prefilled from the UserPhoneInfo passed to
 * newInstance, and hands the result to a B_EditPhoneListener. On the bind button it writes the
 * trimmed text into that info object, calls the listener if one is set, and dismisses; the close
 * button only dismisses.
 */
package com.ql.prizeclaw.b.store.order.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.store.B_EditPhoneListener;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.SoftInputUtils;
import com.ql.prizeclaw.mvp.model.entiy.UserPhoneInfo;

public class B_StoreBindPhoneEditDialog extends BasePresenterDialogFragment implements View.OnClickListener{

    private EditText phoneEdit;
    private B_EditPhoneListener listener;
    /**
     * Replaced by the argument from newInstance whenever arguments exist.
     */
    private UserPhoneInfo userPhoneInfo = new UserPhoneInfo();

    public void setListener(B_EditPhoneListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindArguments(Bundle args) {
        super.onBindArguments(args);
        if(getArguments()!=null){
            userPhoneInfo = getArguments().getParcelable("extra_user_info_bind_phone");
        }
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.btn_bind_phone).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_dialog_store_bind_phone;
    }

    @Override
    public IBasePresenter createPresenter() {
        // No presenter is used; the dialog only edits the info object it was given.
        return null;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.iv_close){
            dismiss();
        } else if(viewId == R.id.btn_bind_phone){
            // Trimmed so surrounding spaces are not kept. An empty field is still passed on, and
            // B_OrderCheckDetailActivity then shows the unbound state.
            String phone = phoneEdit.getText().toString().trim();
            userPhoneInfo.setPhone(phone);

            if(listener != null) {
                listener.onEditPhone(userPhoneInfo);
            }
            dismiss();
        }
    }

    public static B_StoreBindPhoneEditDialog newInstance(UserPhoneInfo userPhoneInfo){
        B_StoreBindPhoneEditDialog dialog = new B_StoreBindPhoneEditDialog();
        //传数据
        Bundle args = new Bundle();
        args.putParcelable("extra_user_info_bind_phone",userPhoneInfo);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void initView(View rootView) {
        phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);
        if(getRootView() != null){
            // Tapping the root view hides the soft keyboard for the phone field.
            getRootView().setOnClickListener(view -> SoftInputUtils.hideSoftInput(getActivity(), phoneEdit));
        }
        // Prefills the field only when a non-empty number exists.
        if(!TextUtils.isEmpty(userPhoneInfo.getPhone())){
            phoneEdit.setText(String.valueOf(userPhoneInfo.getPhone()));
        }
        playSlideAnimation(rootView);
    }

}
