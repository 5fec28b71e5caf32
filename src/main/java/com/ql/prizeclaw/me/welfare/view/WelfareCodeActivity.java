/*
 * Screen for redeeming a welfare code. loadData must run first, since it creates the
 * WelfareCodeViewModel that initListeners observes and onAttachContext uses. The submit button
 * checks the input length and hands the code to the view model. Two LiveData observers show the
 * redeem message or the contact number, and pass failures to showResourceError.
 */
package com.ql.prizeclaw.me.welfare.view;

import android.app.Activity;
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
import com.ql.prizeclaw.commen.utils.SoftInputUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.me.welfare.viewmodel.WelfareCodeViewModel;
import com.ql.prizeclaw.mvp.model.entiy.RemindBean;
import com.ql.prizeclaw.mvp.view.IWelfareCodeView;

public class WelfareCodeActivity extends BaseViewModelCommonActivity implements IWelfareCodeView {

    private EditText welfareEdit;
    private TextView qqText;
    private WelfareCodeViewModel viewModel;
    
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WelfareCodeActivity.class));
    }

    @Override
    public void loadData() {
        viewModel = getViewModel(WelfareCodeViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_dialog_welfare;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());

        // Tapping anywhere on the root view hides the keyboard opened by the code field.
        findViewById(R.id.root_view).setOnClickListener(v -> {
            SoftInputUtils.hideSoftInput(getActivity(), welfareEdit);
        });

        // A code needs at least 8 characters before it is submitted
        findViewById(R.id.tv_welfare_submit).setOnClickListener(v -> {
            // isEmpty runs first, so a null Editable never reaches toString; a 7-character code
            // such as "ABC1234" gets the error toast, while "ABC12345" is submitted.
            if (TextUtils.isEmpty(welfareEdit.getText())
                    || welfareEdit.getText().toString().length() < 8) {
                ToastUtils.showShortForced(getActivity(), getString(R.string.app_input_gift_error_tips1));
            } else {
                viewModel.submitCode(welfareEdit.getText().toString());
            }
        });


        // Observing with this activity as owner ties the observer to its lifecycle; any status
        // other than SUCCESS, or a success without data, goes to the shared error handler.
        viewModel.getSubmitResult().observe(this, res -> {
            if (Resource.Status.SUCCESS.equals(res.status)
                    && res.data != null) {
                this.showRemind(res.data);
            } else {
                this.showResourceError(res);
            }
        });

        viewModel.getQq().observe(this, res -> {
            if (Resource.Status.SUCCESS.equals(res.status)
                    && res.data != null) {
                qqText.setText(String.valueOf(res.data));
            } else {
                this.showResourceError(res);
            }
        });
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        // LiveData keeps its latest value, so the number still reaches the observer registered in
        // initListeners, whichever of the two runs first.
        viewModel.loadQq();
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        welfareEdit = findViewById(R.id.et_welfare_text);
        qqText = findViewById(R.id.tv_qq);

        View contentLayout = findViewById(R.id.layout_content_view);
        RelativeLayout.LayoutParams contentLayoutLp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // Pins the content layout to the full screen height instead of whatever height its parent
        // would give it.
        contentLayoutLp.height = CommonUtils.getScreenHeight(getActivity());
        contentLayout.setLayoutParams(contentLayoutLp);
        bindHideKeyboardTouch(contentView, new int[] {R.id.et_welfare_text});
    }

    @Override
    public void showRemind(RemindBean remind) {
        ToastUtils.showShort(getActivity(), remind.getMsg());
    }

    /**
     * Overrides the base loading hook to show the gift error string as a forced toast rather than
     * a loading indicator.
     */
    @Override
    public void showLoading() {
        ToastUtils.showShortForced(getActivity(), getString(R.string.app_input_gift_error));
    }
}
