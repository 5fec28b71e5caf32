/*
 * Screen where the user types a welfare code and submits it. A tap on the submit view checks that
 * the input has at least 8 characters; only then is the text passed to the presenter's
 * loadWelfare, and otherwise a tip toast is shown. Results come back through showRemind, which
 * toasts the message. A tap on the root view hides the keyboard, and the back view finishes the
 * screen. The presenter is created in createPresenter and destroyed in onDestroy.
 */
package com.ql.prizeclaw.b.welfare.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.base.B_BaseActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.SoftInputUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.mvp.model.entiy.RemindBean;
import com.ql.prizeclaw.mvp.presenter.IWelfarePresenter;
import com.ql.prizeclaw.mvp.presenter.WelfareCodePresenter;
import com.ql.prizeclaw.mvp.view.IWelfareCodeView;

public class B_WelfareCodeActivity extends B_BaseActivity implements IWelfareCodeView,View.OnClickListener{

    /**
     * Set in createPresenter and cleared in onDestroy after destroy, so onDestroy's null check
     * stops a second destroy call.
     */
    private IWelfarePresenter welfarePresenter;

    private EditText welfareEdit;
    @Override
    public void showLoading(){
        ToastUtils.showShortForced(getActivity(),getString(R.string.mb_input_gift_error));
    }

    /*
    * 初始化监听器的
    * */
    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.tv_welfare_submit).setOnClickListener(this);
        // The lambda reads welfareEdit when the tap happens, so initView must have assigned it by
        // then.
        findViewById(R.id.root_view).setOnClickListener(view -> SoftInputUtils.hideSoftInput(getActivity(), welfareEdit));

    }

    @Override
    public void showRemind(RemindBean remindEntity) {
        ToastUtils.showShort(getActivity(),remindEntity.getMsg());
    }

    @Override
    public void initView(View fragmentRootView){
        super.initView(fragmentRootView);
        welfareEdit = findViewById(R.id.et_welfare_text);
        ((TextView)findViewById(R.id.toolbar_title)).setText("福利码");

    }



    @Override
    public int getLayoutId() {
        return R.layout.mb_activity_welfare;
    }

    @Override
    public IBasePresenter createPresenter() {
        welfarePresenter = new WelfareCodePresenter(this);
        return null;
    }

    /*
      设置点击事件的
      */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            finish();
        } else if (id == R.id.tv_welfare_submit) {
            // Empty text short-circuits before toString is reached. Example: "abc12" (5 chars)
            // shows the tip, while "abcd1234" (8 chars) is submitted.
            if(TextUtils.isEmpty(welfareEdit.getText()) || welfareEdit.getText().toString().length()<8){
                ToastUtils.showShortForced(getActivity(),getString(R.string.mb_input_gift_error_tips1));
            }else {
                welfarePresenter.loadWelfare(welfareEdit.getText().toString());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(welfarePresenter!=null){
            welfarePresenter.destroy();
            welfarePresenter = null;
        }
    }

    /**
     * Launches the screen with no extras.
     */
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,B_WelfareCodeActivity.class));
    }

}
