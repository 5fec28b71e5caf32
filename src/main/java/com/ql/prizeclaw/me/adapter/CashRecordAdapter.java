/*
 * Binds cash records to list rows, each showing a title, formatted creation time, signed amount
 * and divider. A type of 2 is shown as an income with "+" and its own colour. Type 1 and every
 * other value fall through to the "-" debit style. Exceptions are printed and swallowed per row.
 */
package com.ql.prizeclaw.me.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.commen.utils.NumberUtil;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.mvp.model.entiy.CashRecord;

import java.util.List;

public class CashRecordAdapter extends BaseQuickAdapter<CashRecord, BaseViewHolder> {

    public CashRecordAdapter(int layoutResId, @Nullable List<CashRecord> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CashRecord record) {
        try {
            TextView textView = holder.getView(R.id.tv_value);
            holder.setText(R.id.tv_title, record.getContent());
            holder.setText(R.id.tv_time, DateTimeUtils.formatTimestamp(String.valueOf(record.getCreate_time()), "yyyy-MM-dd HH:mm:ss"));
            switch (record.getType()) {
                case 2:
                    holder.setText(R.id.tv_value, "+" + UIUtil.getFormatString(mContext, R.string.app_rmb, NumberUtil.formatCash(record.getCash())));
                    textView.setTextColor(UIUtil.getColor(mContext, R.color.secondaryFontColor08));
                    break;
                // Sharing the default branch with case 1 means unknown or missing types render as
                // debits, not as blank amounts.
                case 1:
                default:
                    holder.setText(R.id.tv_value, "-" + UIUtil.getFormatString(mContext, R.string.app_rmb, NumberUtil.formatCash(record.getCash())));
                    textView.setTextColor(UIUtil.getColor(mContext, R.color.secondaryFontColor));
            }
            // The divider is hidden only on the final item after load-more has ended, for example
            // position 9 of 10 items; until then it stays visible.
            holder.getView(R.id.view_devider).setVisibility(holder.getLayoutPosition() == getData().size() - 1 && isLoadMoreEnd() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
