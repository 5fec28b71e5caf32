/*
 * Collects a free-text feedback message and, when it is non-empty, thanks the user, reports the
 * message as an analytics event, and closes the screen. No presenter is used, and the back button
 * also just finishes.
 */
package com.ql.prizeclaw.b.setting.view;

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
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.manager.ChannelManager;
import com.ql.prizeclaw.manager.EventUtil;

public class B_FeedbackActivity extends B_BaseActivity {

    private EditText messageInput;

    /**
     * TextUtils.isEmpty only rejects null or zero-length text, so a message of spaces passes
     * validation.
     */
    private boolean isInputValid(){
        String message = messageInput.getText().toString();
        if ( TextUtils.isEmpty(message) ){
            ToastUtils.showShort(getActivity(),"请输入意见内容再提交，谢谢^_^");
            return false;
        }
        return true;
    }
    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_sumbit).setOnClickListener(v ->{
            if (isInputValid()){
                // The toast is shown before the event is sent and the screen finishes right after;
                // the event label is the channel and the body prefixes the uid in brackets, so uid
                // 42 with "hi" sends "[42] hi".
                ToastUtils.showShort(getActivity(),"感谢您的意见!");
                String message = messageInput.getText().toString();
                //提交意见
                EventUtil.onEvent(ChannelManager.getChannel(getActivity()),"[" + AcountManager.getUid() + "] " + message);
                finish();
            }
        });
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Must be bound before any submit tap, since isInputValid and the submit listener both
        // read this field.
        messageInput = (EditText) findViewById(R.id.et_message);
        ((TextView)findViewById(R.id.toolbar_title)).setText("意见反馈");
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_activity_feedback;
    }

    /**
     * Launches with a plain intent and no extras, so the screen needs no arguments.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, B_FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }
}
