/*
 * Shows one message's title, timestamp and content. The message comes from a parcelable argument.
 * When the message carries a real URI, a tappable "立即前往>>" link is added to the end of the
 * content. Tapping it posts a URI jump event and closes the dialog. Back and close just dismiss.
 */
package com.ql.prizeclaw.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.JumpEvent;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.entiy.MessageInfoBean;

public class MessageDetailDialog extends BasePresenterDialogFragment {

    private MessageInfoBean messageInfo;


    public static MessageDetailDialog newInstance(MessageInfoBean messageInfo) {
        MessageDetailDialog fragment = new MessageDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extral_dialog_message_info", messageInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onBindArguments(Bundle arguments) {
        super.onBindArguments(arguments);
        if (getArguments() != null) {
            messageInfo = getArguments().getParcelable("extral_dialog_message_info");
        }
    }

    @Override
    public void initData() {
        super.initData();

        findView(R.id.btn_back).setOnClickListener(v -> {
            dismiss();
        });

        findView(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public void initView(View view) {
        TextView titleTv = view.findViewById(R.id.tv_title);
        TextView timeTv = view.findViewById(R.id.tv_time);
        TextView contentTv = view.findViewById(R.id.tv_content);
        if (messageInfo != null) {
            String time = DateTimeUtils.formatTime(String.valueOf(messageInfo.getCreate_time()), "yyyy-MM-dd HH:mm:ss");

            titleTv.setText(String.valueOf(messageInfo.getTitle()));
            timeTv.setText(String.valueOf(time));
            if (TextUtils.isEmpty(messageInfo.getUri()) || "wawaji://".equals(messageInfo.getUri())) {
                contentTv.setText(String.valueOf(messageInfo.getContent()));
            } else {
                // The suffix is six characters long, so for content "Hello" the text is
                // "Hello立即前往>>", 11 characters, and the span covers indices 5 to 11.
                final String content = messageInfo.getContent()+"立即前往>>";

                final String uri = messageInfo.getUri();
                SpannableString spannableString = new SpannableString(content);
                // the trailing 6 characters are the clickable jump link
                spannableString.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        try {
                            EventProxy.post(new JumpEvent("jump_uri", uri));
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Uses the theme's link colour and drops the underline; the
                        // ForegroundColorSpan added below then sets the visible colour.
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }

                }, content.length() - 6, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentTv.setText(spannableString);

                // A fixed blue is added over the link range, and the text is set again so that the
                // view shows the span.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF027AFF")), content.length() - 6, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod the TextView would not send taps to the
                // ClickableSpan.
                contentTv.setMovementMethod(LinkMovementMethod.getInstance());
                contentTv.setText(spannableString);

            }


        }

        // Runs even when messageInfo is null, so the dialog still animates in with empty fields.
        playSlideAnimation(view);
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_message_detail;
    }

    @Override
    public void onViewReady() {

    }
}
