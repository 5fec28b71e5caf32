/*
 * Binds store products to list rows. The name goes into tv_name, and the exchange, remain and
 * cost_score values are each placed into their own formatted string resource. The cover image
 * loads into iv_img through ImageUtil.
 */
package com.ql.prizeclaw.b.store;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.mvp.model.entiy.StoreInfoBean;

import java.util.List;

public class B_StoreProductListAdapter extends BaseQuickAdapter<StoreInfoBean, BaseViewHolder> {

    public B_StoreProductListAdapter(int layoutResId, @Nullable List<StoreInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreInfoBean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        // String.valueOf turns a null name into the text "null" rather than failing; each setText
        // returns the holder, which allows the chain.
        helper.setText(R.id.tv_name, String.valueOf(item.getName()))
                .setText(R.id.tv_exchange, UIUtil.formatString(mContext, R.string.mb_store_exchange, item.getExchange()))
                .setText(R.id.tv_remian, UIUtil.formatString(mContext, R.string.mb_store_remain, item.getRemain()))
                .setText(R.id.tv_price, UIUtil.formatString(mContext, R.string.mb_score, item.getCost_score()));
        ImageUtil.loadImage(mContext, item.getCover(), iv_img);
    }
}
