/*
 * Turns each hang-up plan into a row that shows its score cost, and sets the row's selected state
 * from the plan's own flag.
 */
package com.ql.prizeclaw.playmodule.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.mvp.model.entiy.HandUpPayConfig;
import com.ql.prizeclaw.playmodule.R;

import java.util.List;

/**
 * 挂机方案列表：每项显示所需积分，选中的方案高亮
 */
public class HandUpPayDialogAdapter extends BaseQuickAdapter<HandUpPayConfig, BaseViewHolder> {

    public HandUpPayDialogAdapter(int layoutResId, @Nullable List<HandUpPayConfig> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HandUpPayConfig item) {
        helper.setText(R.id.tv_cost, UIUtil.formatString(mContext, R.string.play_hand_up_item_cost, item.getCost_socre()));
        // The selected state is set on every bind, so a recycled row never keeps the highlight of
        // the plan it showed before.
        helper.itemView.setSelected(item.isSelected());
    }
}
