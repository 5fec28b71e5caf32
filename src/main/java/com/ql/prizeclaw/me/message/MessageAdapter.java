/*
 * Binds one message row for a BaseQuickAdapter list. It sets the title and the formatted creation
 * time, and hides the divider under the final row once no more pages will load. When the message
 * carries a real uri, the adapter adds a tappable "立即前往>>" link to the content. That link opens
 * the uri through BannerJumpManager. Taps on the whole row go to the adapter's child-click
 * listener.
 */
package com.ql.prizeclaw.me.message;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.manager.BannerJumpManager;
import com.ql.prizeclaw.mvp.model.entiy.MessageInfoBean;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageInfoBean, BaseViewHolder> {

    public MessageAdapter(int layoutResId, List<MessageInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageInfoBean item) {
        // The numeric create_time is turned into a string before formatting with the full
        // date-time pattern.
        String timeStr = DateTimeUtils.formatTimestamp(String.valueOf(item.getCreate_time()),
                "yyyy-MM-dd HH:mm:ss");
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_time, String.valueOf(timeStr));
        // Hidden only when both conditions hold. For example, with 10 items the row at position 9
        // loses its divider only after load-more has ended; otherwise it stays visible because
        // more rows may follow.
        helper.getView(R.id.view_devider)
                .setVisibility(helper.getLayoutPosition() == getData().size() - 1 && isLoadMoreEnd() ? View.GONE : View.VISIBLE);

        if (TextUtils.isEmpty(item.getUri()) || "wawaji://".equals(item.getUri())) {
            helper.setText(R.id.tv_content, String.valueOf(item.getContent()));
        } else {
            String content = item.getContent();
            String link = "立即前往>>";
            // The link text is appended at the end, so its span always covers the last
            // link.length() characters of the combined string.
            content = content + link;
            final String uri = item.getUri();
            TextView textView = (TextView) helper.getView(R.id.tv_content);
            SpannableString stylessb = new SpannableString(content);
            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    try {
                        // mContext must be an AppCompatActivity; any exception from the cast or
                        // the jump is caught and printed so a tap cannot crash the list.
                        BannerJumpManager.handleBannerJump((AppCompatActivity) mContext, uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Uses the paint's link colour and drops the underline that ClickableSpan
                    // would otherwise draw.
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);

                }
            };
            //3. 将ClickableSpan和SpannableString组合起来
            stylessb.setSpan(clickableSpan, content.length() - link.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The text is set again at the end after the colour span is added, so the final
            // display carries both spans.
            textView.setText(stylessb);
            //5. 设置高亮色
            ForegroundColorSpan stylesBuilder = new ForegroundColorSpan(Color.parseColor("#FF027AFF"));
            stylessb.setSpan(stylesBuilder, content.length() - link.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //6. 开始响应点击事件
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // LinkMovementMethod, set just above, is what routes touches to the ClickableSpan;
            // without it the link would not respond.
            textView.setText(stylessb);
        }
        // Registers the row layout so its taps are delivered to the adapter's item-child click
        // listener.
        helper.addOnClickListener(R.id.item_layout);
    }

}
