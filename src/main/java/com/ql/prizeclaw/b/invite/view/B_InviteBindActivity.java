/*
 * Lets a user bind an inviter's code once, and keeps the form locked until the presenter reports
 * whether a parent invite already exists. onAttachContext creates the BindInvitePresenter and asks
 * for the parent. showInviteInfo fills and locks the form when a parent exists, and showNotBound
 * clears and unlocks it when none does. The isBound flag set by those callbacks decides in onClick
 * whether the typed code goes to bindInviteCode or a toast explains why not. showBindDone locks
 * everything and finishes, and the activity destroys the presenter itself in onDestroy.
 */
package com.ql.prizeclaw.b.invite.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.base.B_BaseActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.mvp.model.entiy.InviteBean;
import com.ql.prizeclaw.mvp.presenter.BindInvitePresenter;
import com.ql.prizeclaw.mvp.view.IBindInviteCodeView;

/**
 * 绑定邀请码
 */
public class B_InviteBindActivity extends B_BaseActivity implements
        IBindInviteCodeView, View.OnClickListener {

    /***********************************************************************************************
     *                                  UI声明区
     **********************************************************************************************/
    //提交
    private TextView submitView;

    //邀请码
    private EditText codeEdit;

    /***********************************************************************************************
     *                                  变量声明区
     **********************************************************************************************/
    private boolean isBound = true;//是否绑定

    /***********************************************************************************************
     *                                  P层声明区
     **********************************************************************************************/

    private BindInvitePresenter bindInvitePresenter;

    /***********************************************************************************************
     *                                  Activity继承实现区
     **********************************************************************************************/

    /**
     * 为activity 指定布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.mb_activity_bind_invite;
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        // The presenter is built here, not in createPresenter, which returns null. getParent asks
        // for an existing parent invite; its answer arrives through showInviteInfo or
        // showNotBound.
        bindInvitePresenter = new BindInvitePresenter(this);
        bindInvitePresenter.getParent();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ((TextView) findViewById(R.id.toolbar_title)).setText("绑定邀请码");
        submitView = (TextView) findViewById(R.id.tv_submit);
        codeEdit = (EditText) findViewById(R.id.et_code);
        // Input starts locked and isBound starts true, so nothing can be submitted until
        // showNotBound unlocks the form.
        codeEdit.setEnabled(false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.toolbar_back).setOnClickListener(this);
    }

    @Override
    public IBasePresenter createPresenter() {
        // Returns null so the base class holds no presenter; this activity creates
        // BindInvitePresenter in onAttachContext and destroys it in onDestroy.
        return null;
    }


    /***********************************************************************************************
     *                              逻辑代码区
     **********************************************************************************************/
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, B_InviteBindActivity.class));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            finish();
        } else if (id == R.id.tv_submit) {
            // isBound is true both in the initial state and after a parent is reported, and in
            // either case a tap only shows the already-bound toast.
            if (!isBound) {
                // TextUtils.isEmpty checks only for null or zero length, so a code made only of
                // spaces counts as filled and is sent unchanged.
                if (!TextUtils.isEmpty(codeEdit.getText())) {
                    String code = codeEdit.getText().toString();
                    // The whole text goes to the presenter exactly as typed; a successful bind
                    // comes back through showBindDone.
                    bindInvitePresenter.bindInviteCode(code);
                } else {
                    ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.mb_invite_bind_code_empty));
                }
            } else {
                ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.mb_invite_bind_code_has));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base class never received this presenter from createPresenter, so it is destroyed
        // here and the field is cleared.
        if (bindInvitePresenter != null) {
            bindInvitePresenter.destroy();
            bindInvitePresenter = null;
        }
    }

    /***********************************************************************************************
     *                                  BindInviteCodeView接口回调区
     **********************************************************************************************/

    /**
     * 绑定成功 回调
     */
    @Override
    public void showBindDone() {
        ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.mb_bind_invite_success));
        // The field is disabled, the label changed and isBound set before finish, so a tap that
        // lands before the screen closes only shows the already-bound toast.
        codeEdit.setEnabled(false);
        submitView.setEnabled(false);
        submitView.setText("已绑定");
        submitView.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.secondaryFontColor09));
        isBound = true;
        finish();
    }

    /**
     * 尚未绑定 回调
     */
    @Override
    public void showNotBound() {
        //复位
        codeEdit.setText("");
        // "No inviter yet" is the only path that enables the input and clears isBound, which
        // allows submitting.
        codeEdit.setEnabled(true);
        // Only the submit view's text and colour change here; its enabled state is left as it was.
        submitView.setText("绑定");
        submitView.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.dominantColor));
        isBound = false;
    }

    /**
     * 显示父级邀请码信息 回调
     */
    @Override
    public void showInviteInfo(InviteBean inviteBean) {
        // Puts the parent's scode in the locked field; the submit view stays enabled, but isBound
        // being true sends its clicks to the already-bound toast.
        codeEdit.setText(inviteBean.getScode());
        codeEdit.setEnabled(false);
        submitView.setText("已绑定");
        submitView.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.secondaryFontColor09));
        isBound = true;
    }

}
