/*
 * Binds each odds option to a row with three texts: the name as given, and the odds and gold
 * values, each formatted through its own string resource.
 */
package com.ql.prizeclaw.playmodule.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.mvp.model.entiy.GameHwOdds;
import com.ql.prizeclaw.playmodule.R;

import java.util.List;

/**
 * 索娃机倍率列表：名称、倍率和每次消耗的金币
 */
public class HwSelectOddsDialogItemAdapter extends BaseQuickAdapter<GameHwOdds, BaseViewHolder> {

    public HwSelectOddsDialogItemAdapter(int layoutResId, @Nullable List<GameHwOdds> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameHwOdds item) {
        // The name is set as it is, while the odds and gold below go through a format string with
        // the adapter's context.
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_odds, UIUtil.formatString(mContext, R.string.play_hw_odds_item_odds, item.getOdds()));
        helper.setText(R.id.tv_gold, UIUtil.formatString(mContext, R.string.play_hw_odds_item_gold, item.getGold()));
    }
}
