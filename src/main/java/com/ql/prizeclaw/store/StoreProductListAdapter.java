/*
 * Fills each store product row from a StoreInfoBean: the name, formatted exchange, remaining and
 * score-cost texts, and a cover image loaded through ImageUtil.
 */
package com.ql.prizeclaw.store;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.mvp.model.entiy.StoreInfoBean;

import java.util.List;

public class StoreProductListAdapter extends BaseQuickAdapter<StoreInfoBean, BaseViewHolder> {
    public StoreProductListAdapter(int layoutResId, @Nullable List<StoreInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreInfoBean item) {
        ImageView icon = helper.getView(R.id.iv_img);
        // String.valueOf shows a null name as the text "null"; the other three texts come from
        // string resources formatted with the bean's exchange, remain and cost_score values.
        helper.setText(R.id.tv_name, String.valueOf(item.getName()))
                .setText(R.id.tv_exchange, UIUtil.getString(mContext, R.string.app_store_exchange, item.getExchange()))
                .setText(R.id.tv_remian, UIUtil.getString(mContext, R.string.app_store_remian, item.getRemain()))
                .setText(R.id.tv_price, UIUtil.getString(mContext, R.string.app_score, item.getCost_score()));
        // The cover value is passed unchanged to ImageUtil.loadImage for the iv_img view.
        ImageUtil.loadImage(mContext,item.getCover(),icon);
    }
}
