/*
 * Binds card-exchange records to list rows. Each row shows the time, a title made from the price
 * plus a fixed label, and the card number and secret, with null values shown as empty. The status
 * label, its colour and the copy button all follow record_status, and only status 2 shows the copy
 * button. Tapping it copies the number and secret to the clipboard and shows a toast.
 */
package com.ql.prizeclaw.me.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.commen.utils.DeviceUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.mvp.model.entiy.ExchanegJDCardRecord;

import java.util.List;

public class JDCardExchangeRecordAdapter extends BaseQuickAdapter<ExchanegJDCardRecord, BaseViewHolder> {
    public JDCardExchangeRecordAdapter(int layoutResId, @Nullable List<ExchanegJDCardRecord> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ExchanegJDCardRecord record) {
        try {
            TextView textViewCopyPwd = holder.getView(R.id.tv_copy_card_pwd);
            TextView textViewStatus = holder.getView(R.id.tv_status);
            holder.setText(R.id.tv_time, DateTimeUtils.formatTimestamp(String.valueOf(record.getCreate_time()), "yyyy-MM-dd HH:mm:ss"));
            holder.setText(R.id.tv_title, record.getPrice() + "京东E卡");
            // A null card number becomes an empty string, so the row shows the label prefix alone
            // rather than "null".
            holder.setText(R.id.tv_card, "卡号："+(record.getCard() == null ? "" : record.getCard()));
            holder.setText(R.id.tv_card_pwd, "卡密："+(record.getCard_pwd() ==null ? "" : record.getCard_pwd()));
            // Statuses 1 to 4 each set the label, colour and copy-button visibility. Any other
            // value sets none of them, so those views keep what the layout or an earlier bind
            // left.
            switch (record.getRecord_status()){
                case 1:
                    holder.setText(R.id.tv_status, "待审核");
                    textViewStatus.setTextColor(UIUtil.getColor(mContext, R.color.bagBlue));
                    textViewCopyPwd.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.setText(R.id.tv_status, "兑换成功");
                    textViewStatus.setTextColor(UIUtil.getColor(mContext, R.color.secondaryFontColor07));
                    textViewCopyPwd.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.setText(R.id.tv_status, "审核拒绝");
                    textViewCopyPwd.setVisibility(View.GONE);
                    textViewStatus.setTextColor(UIUtil.getColor(mContext, R.color.secondaryFontColor09));
                    break;
                case 4:
                    holder.setText(R.id.tv_status, "发货失败");
                    textViewCopyPwd.setVisibility(View.GONE);
                    textViewStatus.setTextColor(UIUtil.getColor(mContext, R.color.secondaryFontColor09));
                    break;
            }
            // The listener is set again on every bind and captures the current record, so a
            // recycled row copies its own card, not the one it showed before.
            textViewCopyPwd.setOnClickListener(v->{
                // The clipboard text is the card number, a space and newline, then the secret.
                DeviceUtils.copyToClipboard(mContext, record.getCard() + " \n" + record.getCard_pwd());
                ToastUtils.showShort(mContext, UIUtil.getString(mContext, R.string.app_tips_copy_success));
            });
            // The divider is hidden only on the last item after load-more has ended; otherwise it
            // stays visible.
            holder.getView(R.id.view_devider).setVisibility(holder.getLayoutPosition() == getData().size() - 1 && isLoadMoreEnd() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
