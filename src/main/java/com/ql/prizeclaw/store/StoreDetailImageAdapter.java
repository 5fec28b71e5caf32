/*
 * Binds a list of image strings to rows, each shown in its item_icon view through ImageUtil.
 */
package com.ql.prizeclaw.store;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.engine.glide.ImageUtil;

import java.util.List;

public class StoreDetailImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public StoreDetailImageAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The item string is passed as is to ImageUtil.loadImage with the adapter's context.
        ImageView imageView = helper.getView(R.id.item_icon);
        ImageUtil.loadImage(mContext,item,imageView);
    }
}
