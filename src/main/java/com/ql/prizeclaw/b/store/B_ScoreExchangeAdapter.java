/*
 * Binds score-exchange rows: each row shows two amounts and an exchange button. The button's text,
 * background and colour mark whether the item's time falls within today, using bounds from
 * DateTimeUtils.
 */
package com.ql.prizeclaw.b.store;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.model.entity.B_ScoreExchangeBean;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;

import java.util.List;

public class B_ScoreExchangeAdapter extends BaseQuickAdapter<B_ScoreExchangeBean, BaseViewHolder> {


    public B_ScoreExchangeAdapter(int layoutResId, @Nullable List<B_ScoreExchangeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, B_ScoreExchangeBean item) {
        // Registers layout_exchange as a child click, so the adapter's child-click listener gets
        // taps on the button.
        helper.addOnClickListener(R.id.layout_exchange);

        TextView ex_btn = (TextView) helper.getView(R.id.layout_exchange);
        // With zero coins both amount texts are cleared, so a recycled row shows no stale values.
        if (item.getCoins() != 0) {
            helper.setText(R.id.tv_score, String.valueOf(item.getCoins()));
            helper.setText(R.id.tv_gold, String.valueOf(item.getScore()));
        } else {
            helper.setText(R.id.tv_score, "");
            helper.setText(R.id.tv_gold, "");
        }

        // an exchange made within today's time range counts as already exchanged
        long mFormatTime = item.getTime();
        long mStartTime = DateTimeUtils.getTodayStartTime();
        long mEndTime = DateTimeUtils.getTodayEndTime();
        // The start bound is inclusive and the end bound exclusive, so a time equal to
        // getTodayEndTime takes the else branch. Both branches set text, background and colour, so
        // a recycled row keeps nothing from its last item.
        if (mFormatTime >= mStartTime && mFormatTime < mEndTime) {
            helper.setText(R.id.layout_exchange, "已兑换");
            ex_btn.setBackgroundResource(R.drawable.rect_gray_stroke_16);
            ex_btn.setTextColor(UIUtil.getColor(mContext, R.color.secondaryFontColor09));
        } else {
            helper.setText(R.id.layout_exchange, "兑换");
            ex_btn.setBackgroundResource(R.drawable.rect_red_stroke_16);
            ex_btn.setTextColor(UIUtil.getColor(mContext, R.color.secondaryFontColor07));
        }
    }
}
