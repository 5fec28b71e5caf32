/*
 * Binds each PayTypeBean to a list row. The recharge type, fixed at construction, decides whether
 * the extra-gift line reads the bean's diamond fields or its gold fields. Rows only mirror bean
 * state, so any change of selection or gift must be made on the beans.
 */
package com.ql.prizeclaw.integrate.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.mvp.model.bean.PayTypeBean;

import java.util.List;

/**
 * 支付方式列表：名称、说明（现金余额）、现金支付的额外赠送和选中状态。
 * rechargeType 为 2（钻石充值）时显示赠送的钻石，其余显示赠送的金币
 */
public class PayTypeAdapter extends BaseQuickAdapter<PayTypeBean, BaseViewHolder> {

    private int rechargeType;

    public PayTypeAdapter(int layoutResId, int rechargeType, @Nullable List<PayTypeBean> data) {
        super(layoutResId, data);
        this.rechargeType = rechargeType;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayTypeBean item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_des, item.getDes() == null ? "" : item.getDes());
        TextView giftText = helper.getView(R.id.tv_activity);
        // Only a status of exactly 1 shows the gift. E.g. rechargeType 2 with diamond status 1 and
        // 30 diamonds shows the diamond text even if the gold status is also 1; any other status
        // hides the line.
        if (rechargeType == 2 && item.getActivity_paycash_diamonds_status() == 1) {
            giftText.setText(UIUtil.getFormatString(mContext, R.string.app_pay_cash_extra_diamond, item.getActivity_paycash_diamonds()));
            giftText.setVisibility(View.VISIBLE);
        } else if (rechargeType != 2 && item.getActivity_paycash_gold_status() == 1) {
            giftText.setText(UIUtil.getFormatString(mContext, R.string.app_pay_cash_extra_gold, item.getActivity_paycash_gold()));
            giftText.setVisibility(View.VISIBLE);
        } else {
            giftText.setVisibility(View.GONE);
        }
        // The selected state is set on every bind, so a recycled row never keeps another item's
        // selection.
        helper.getView(R.id.iv_select).setSelected(item.isSelected());
    }
}
