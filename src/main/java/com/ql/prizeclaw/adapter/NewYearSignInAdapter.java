/*
 * Binds each sign-in cell: a day label formatted from a string resource, the award text, and a
 * checked or unchecked icon plus selected state taken from the item's signed flag.
 */
package com.ql.prizeclaw.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.mvp.model.entiy.NewYearSignInItem;

import java.util.List;

/**
 * 新年签到格子：第几天、奖励金币，已签的格子打勾
 */
public class NewYearSignInAdapter extends BaseQuickAdapter<NewYearSignInItem, BaseViewHolder> {

    public NewYearSignInAdapter(int layoutResId, @Nullable List<NewYearSignInItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewYearSignInItem item) {
        helper.setText(R.id.tv_day, UIUtil.formatString(mContext, R.string.app_new_year_sign_day, item.getDays()));
        helper.setText(R.id.tv_award, item.getAward());
        ImageView signedImage = helper.getView(R.id.iv_signed);
        // The icon and the selected state are both set on every bind, in both branches, so a
        // recycled cell never keeps the look of the item it showed before.
        signedImage.setImageResource(item.isIs_signed() ? R.drawable.app_ic_sign_in_checked : R.drawable.app_ic_sign_in_unchecked);
        helper.itemView.setSelected(item.isIs_signed());
    }
}
