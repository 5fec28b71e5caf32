/*
 * Binds balance-change records to list rows for one of four balance kinds, fixed when the adapter
 * is built. For each record, convert fills the title and creation time and hides the divider under
 * the final row once loading has ended. It then uses recordType to pick which amount field to show
 * and how to format it, and uses that kind's direction flag to pick the sign and colour. Only the
 * first kind also fills a second cost line. Any exception during binding is printed and swallowed,
 * so one bad record can leave its row partly bound instead of crashing the list.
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
import com.ql.prizeclaw.mvp.model.entiy.BalanceRecord;

import java.util.List;

public class BalanceRecordFragmentAdapter extends BaseQuickAdapter<BalanceRecord, BaseViewHolder> {

    /**
     * @param recordType 1 金币 2 积分 3 钻石 4 赏金
     */
    public BalanceRecordFragmentAdapter(int layoutResId, int recordType, @Nullable List<BalanceRecord> data) {
        super(layoutResId, data);
        // Set once here with no setter, so showing a different balance kind needs a new adapter
        // instance.
        this.recordType = recordType;
    }

    /**
     * 1 金币 2 积分 3 钻石 4 赏金
     */
    private int recordType;

    /**
     * Called by BaseQuickAdapter for each item it binds; a recycled holder still carries the
     * previous item's text, colours and visibility until they are set again here.
     */
    @Override
    protected void convert(BaseViewHolder holder, BalanceRecord record) {
        try {
            TextView textViewValue = holder.getView(R.id.tv_value);
            TextView textViewCos = holder.getView(R.id.tv_value2);
            holder.setText(R.id.tv_title, record.getContent());
            // The numeric creation time is passed as its decimal string, and DateTimeUtils turns
            // it into the given pattern.
            holder.setText(R.id.tv_time, DateTimeUtils.formatTimestamp(String.valueOf(record.getCreate_time()), "yyyy-MM-dd HH:mm:ss"));
            // The divider is hidden only when both conditions hold: for example, with 20 items the
            // row at position 19 loses its divider only after load-more has reported the end.
            // While more pages may come, it stays visible above the next page.
            holder.getView(R.id.view_devider).setVisibility(holder.getLayoutPosition() == getData().size() - 1 && isLoadMoreEnd() ? View.GONE : View.VISIBLE);
            switch (recordType) {
                case 1:
                    // A direction flag of 2 means a credit shown with "+". Any other value,
                    // including 0 or unknown codes, is shown as a debit with "-".
                    if (record.getGold_type() == 2) {
                        holder.setText(R.id.tv_value, "+" + UIUtil.getFormatString(mContext, R.string.app_record_gold, record.getGold()));
                        textViewValue.setTextColor(UIUtil.getColor(mContext, R.color.dominantColor));
                    } else {
                        holder.setText(R.id.tv_value, "-" + UIUtil.getFormatString(mContext, R.string.app_record_gold, record.getGold()));
                        textViewValue.setTextColor(UIUtil.getColor(mContext, R.color.secondaryFontColor));
                    }
                    // The cost line has three states: 2 is a credit, 1 is a debit and anything
                    // else hides it. It is set to GONE explicitly because a recycled row may have
                    // left it VISIBLE.
                    if (record.getCost_gold_type() == 2) {
                        textViewCos.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_value2, "+" + UIUtil.getFormatString(mContext, R.string.app_record_gold, record.getCost_gold()));
                        textViewCos.setTextColor(UIUtil.getColor(mContext, R.color.secondaryFontColor07));
                    } else if (record.getCost_gold_type() == 1) {
                        textViewCos.setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_value2, "-" + UIUtil.getFormatString(mContext, R.string.app_record_gold, record.getCost_gold()));
                        textViewCos.setTextColor(UIUtil.getColor(mContext, R.color.secondaryFontColor));
                    } else {
                        textViewCos.setVisibility(View.GONE);
                    }
                    break;

                case 2:
                    if (record.getScore_type() == 2) {
                        holder.setText(R.id.tv_value, "+" + UIUtil.getFormatString(mContext, R.string.app_record_score, record.getScore()));
                        textViewValue.setTextColor(UIUtil.getColor(mContext, R.color.secondaryFontColor07));
                    } else {
                        holder.setText(R.id.tv_value, "-" + UIUtil.getFormatString(mContext, R.string.app_record_score, record.getScore()));
                        textViewValue.setTextColor(UIUtil.getColor(mContext, R.color.secondaryFontColor));
                    }
                    break;
                case 3:
                    if (record.getDiamond_type() == 2) {
                        holder.setText(R.id.tv_value, "+" + UIUtil.getFormatString(mContext, R.string.app_record_diamond, record.getDiamonds()));
                        textViewValue.setTextColor(UIUtil.getColor(mContext, R.color.text_color_blue));
                    } else {
                        holder.setText(R.id.tv_value, "-" + UIUtil.getFormatString(mContext, R.string.app_record_diamond, record.getDiamonds()));
                        textViewValue.setTextColor(UIUtil.getColor(mContext, R.color.secondaryFontColor));
                    }
                    break;
                case 4:
                    if (record.getCash_type() == 2) {
                        // The cash value goes through NumberUtil.formatCash before it is put into
                        // the currency string, unlike the integer-style kinds above.
                        holder.setText(R.id.tv_value, "+" + UIUtil.getFormatString(mContext, R.string.app_record_cash_rmb, NumberUtil.formatCash(record.getCash())));
                        textViewValue.setTextColor(UIUtil.getColor(mContext, R.color.secondaryFontColor07));
                    } else {
                        holder.setText(R.id.tv_value, "-" + UIUtil.getFormatString(mContext, R.string.app_record_cash_rmb, NumberUtil.formatCash(record.getCash())));
                        textViewValue.setTextColor(UIUtil.getColor(mContext, R.color.secondaryFontColor));
                    }
            }
        } catch (Exception e) {
            // Errors are only printed, so whatever views were set before the failure keep their
            // new values.
            e.printStackTrace();
        }
    }
}
