/*
 * Binds each image URL string in the list to the item_icon view of its row, loading it through
 * ImageUtil with the adapter's context.
 */
package com.ql.prizeclaw.b.store;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.engine.glide.ImageUtil;

import java.util.List;

public class B_StoreDetailImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public B_StoreDetailImageAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv_img = helper.getView(R.id.item_icon);
        ImageUtil.loadImage(mContext, item, iv_img);
    }
}
