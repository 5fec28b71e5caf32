/*
 * Binds recharge tiers to rows, taking the amount, bonus and price texts from format string
 * resources. The recharge type is kept for convert. The game type is only used once to pick the
 * item layout, so the layout cannot change after construction.
 */
package com.ql.prizeclaw.integrate.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.mvp.model.entiy.PaySettingInfoBean;

import java.util.List;

/**
 * 充值档位列表：rechargeType 为 2 时显示钻石，其余显示金币；gameType 为 4 时用横屏的条目布局
 */
public class RechargeListAdapter extends BaseQuickAdapter<PaySettingInfoBean, BaseViewHolder> {

    private int rechargeType;

    public RechargeListAdapter(@Nullable List<PaySettingInfoBean> data, int rechargeType, int gameType) {
        // Both layouts must contain tv_gold, tv_extra and tv_price, since convert looks them up by
        // id without checking.
        super(gameType == 4 ? R.layout.act_item_recharge_horizontal : R.layout.act_item_recharge, data);
        this.rechargeType = rechargeType;
    }

    @Override
    protected void convert(BaseViewHolder helper, PaySettingInfoBean item) {
        int extra;
        if (rechargeType == 2) {
            helper.setText(R.id.tv_gold, UIUtil.getFormatString(mContext, R.string.app_recharge_item_diamond, item.getDiamonds()));
            extra = item.getExtra_diamonds();
            helper.setText(R.id.tv_extra, UIUtil.getFormatString(mContext, R.string.app_recharge_item_extra_diamond, extra));
        } else {
            helper.setText(R.id.tv_gold, UIUtil.getFormatString(mContext, R.string.app_recharge_item_gold, item.getGold()));
            extra = item.getExtra_gold();
            helper.setText(R.id.tv_extra, UIUtil.getFormatString(mContext, R.string.app_recharge_item_extra_gold, extra));
        }
        // The bonus text is always set but is shown only when positive: extra 0 or a negative
        // value gives GONE, and 20 gives VISIBLE.
        helper.getView(R.id.tv_extra).setVisibility(extra > 0 ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tv_price, UIUtil.getFormatString(mContext, R.string.app_recharge_item_price, item.getPrice()));
    }
}
