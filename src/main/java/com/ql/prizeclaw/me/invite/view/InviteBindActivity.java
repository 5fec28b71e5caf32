/*
 * Shows the user's current invite-code binding and lets them submit a code if they have none. On
 * attach it asks the view model to load the binding, and the invite-info observer fills the
 * screen. A positive uid shows the stored code with the input locked; anything else clears and
 * unlocks the input. The isBound flag, set by those display methods, decides whether a submit tap
 * calls the view model or only shows a toast. A separate observer handles the bind result, and a
 * successful bind closes the screen.
 */
package com.ql.prizeclaw.me.invite.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentero.android.library.network.model.Resource;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BaseViewModelCommonActivity;
import com.ql.prizeclaw.commen.utils.CommonUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.me.invite.viewmodel.BindInviteCodeViewModel;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.InviteBean;
import com.ql.prizeclaw.mvp.view.IBindInviteCodeView;

public class InviteBindActivity extends BaseViewModelCommonActivity implements IBindInviteCodeView {

    /**
     * Starts true so that a submit tap before the invite info arrives only shows the "already
     * bound" toast; only showNotBound sets it to false.
     */
    private boolean isBound = true;
    private EditText codeInput;
    private TextView submitButton;
    private BindInviteCodeViewModel viewModel;

    //*******************************************   页面相关   *********************************************

    public static void start(Context context) {
        Intent intent = new Intent(context, InviteBindActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_dialog_bind_invite;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        codeInput = (EditText) findViewById(R.id.et_code);
        // Kept disabled until the load result decides whether the user may type a code.
        codeInput.setEnabled(false);
        View contentView = findViewById(R.id.layout_content_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        // The cast requires the content view's parent to be a RelativeLayout; the height is
        // replaced by the value from CommonUtils.getContentHeight.
        layoutParams.height = CommonUtils.getContentHeight(getActivity());
        contentView.setLayoutParams(layoutParams);
        bindHideKeyboardTouch(rootView, new int[]{R.id.et_code});
    }

    @Override
    public void loadData() {
        // initListeners and onAttachContext both dereference viewModel, so this assignment must
        // happen before either of them runs.
        viewModel = getViewModel(BindInviteCodeViewModel.class);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        //关闭绑定弹窗
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());

        //提交绑定
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            submitInviteCode();
        });

        // A SUCCESS with a null body, or with uid 0 or below, counts as not bound; any other
        // status goes to showResourceError and leaves the form unchanged.
        viewModel.getInviteInfoResult().observe(this, resource -> {
            if (Resource.Status.SUCCESS.equals(resource.status)) {
                InviteBean data = resource.data;
                if (data != null) {
                    if (data.getUid() > 0) {
                        showInviteInfo(data);
                    } else {
                        showNotBound();
                    }
                } else {
                    showNotBound();
                }
            } else {
                showResourceError(resource);
            }
        });

        // A SUCCESS result goes to showBindDone, which shows the success toast, locks the
        // form and closes the screen.
        viewModel.getBindResult().observe(this, resource -> {
            if (Resource.Status.SUCCESS.equals(resource.status)) {
                showBindDone();
            } else {
                showResourceError(resource);
            }
        });
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        //显示邀请码信息
        viewModel.loadInviteInfo();
        TextView qqTextView = (TextView) findViewById(R.id.tv_qq_text);

        // With no cached config, the QQ line keeps whatever text the layout gives it.
        ConfigInfoBean configInfoBean = new ConfigModelImpl().getConfigInfo();
        if (configInfoBean != null) {
            String qq = configInfoBean.getQq();
            qqTextView.setText(UIUtil.getFormatString(getActivity(), R.string.app_invite_code_qq, qq));
        }
    }

    /**
     * 提交邀请码
     */
    private void submitInviteCode() {
        // Checked in order: already bound shows a toast; an empty input shows an "empty code"
        // toast; otherwise the trimmed-free raw text is sent to the view model.
        if (!isBound) {
            if (!TextUtils.isEmpty(codeInput.getText())) {
                String inviteCode = codeInput.getText().toString();
                viewModel.bindInviteCode(inviteCode);
            } else {
                //邀请码为空
                ToastUtils.show(getActivity(), UIUtil.getString(getActivity(), R.string.app_invite_bind_code_empty));
            }
        } else {
            //已经绑定，点击“提交邀请码”。弹toast提醒
            ToastUtils.show(getActivity(), UIUtil.getString(getActivity(), R.string.app_invite_bind_code_has));
        }
    }

    @Override
    public void showBindDone() {
        ToastUtils.show(getActivity(), UIUtil.getString(getActivity(), R.string.app_bind_invite_success));
        codeInput.setEnabled(false);
        submitButton.setEnabled(false);
        //点击了提交邀请码
        submitButton.setBackgroundResource(R.drawable.app_bg_invite_code_has_btn);
        isBound = true;
        // Closing right after the toast means the locked form is barely seen; the toast outlives
        // the activity because it uses the activity context only to show.
        InviteBindActivity.this.finish();
    }

    @Override
    public void showInviteInfo(InviteBean data) {
        codeInput.setText(data.getScode());
        codeInput.setEnabled(false);
        submitButton.setBackgroundResource(R.drawable.app_bg_invite_code_has_btn);
        isBound = true;
    }

    @Override
    public void showNotBound() {
        // Clears any previously shown code so a stale value cannot be resubmitted.
        codeInput.setText("");
        codeInput.setEnabled(true);
        submitButton.setBackgroundResource(R.drawable.app_bg_invite_code_btn);
        isBound = false;
    }

}
