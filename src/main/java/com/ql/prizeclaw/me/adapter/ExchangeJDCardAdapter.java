/*
 * Binds selectable card options to rows: a formatted price, a cover image loaded through
 * ImageUtil, and a selection marker driven by each item's selected flag. Exceptions are printed
 * and swallowed per row.
 */
package com.ql.prizeclaw.me.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.utils.NumberUtil;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.mvp.model.entiy.JDCardInfo;

import java.util.List;

public class ExchangeJDCardAdapter extends BaseQuickAdapter<JDCardInfo, BaseViewHolder> {
    public ExchangeJDCardAdapter(int layoutResId, @Nullable List<JDCardInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, JDCardInfo jdCardInfo) {
        try {
            View selectedTag = holder.getView(R.id.iv_selected_tag);
            ImageView goodPicView = holder.getView(R.id.iv_cover);
            // Concatenating with "" turns whatever NumberUtil.formatPrice returns into a String
            // for setText.
            holder.setText(R.id.tv_price, "" + NumberUtil.formatPrice(jdCardInfo.getPrice()));
            ImageUtil.loadImage(mContext, jdCardInfo.getImage_url(), goodPicView);
            // INVISIBLE, rather than GONE, keeps the marker's space, so the layout does not shift
            // when the selection changes.
            selectedTag.setVisibility(jdCardInfo.isSelected() ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
