/*
 * Fills one recommended product row: the cover is loaded into iv_img, the name goes to tv_name,
 * and the score cost is formatted through a string resource into tv_price.
 */
package com.ql.prizeclaw.playmodule.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.mvp.model.entiy.StoreInfoBean;
import com.ql.prizeclaw.playmodule.R;

import java.util.List;

/**
 * 游戏结束弹框里的推荐商品：封面、名称、积分价格
 */
public class GameStoreProductListAdapter extends BaseQuickAdapter<StoreInfoBean, BaseViewHolder> {

    public GameStoreProductListAdapter(int layoutResId, @Nullable List<StoreInfoBean> data) {
        // The caller picks the row layout, and BaseQuickAdapter starts with an empty list when
        // data is null.
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreInfoBean item) {
        ImageView cover = helper.getView(R.id.iv_img);
        // String.valueOf means a null name shows as the text null and setText is never passed a
        // null reference.
        helper.setText(R.id.tv_name, String.valueOf(item.getName()))
                .setText(R.id.tv_price, UIUtil.formatString(mContext, R.string.play_game_store_product_score, item.getCost_score()));
        ImageUtil.loadImage(mContext, item.getCover(), cover);
    }
}
