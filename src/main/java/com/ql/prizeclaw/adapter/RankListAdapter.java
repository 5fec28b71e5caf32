/*
 * Binds competitor entries to avatar items, loading the avatar URL or falling back to the default
 * avatar drawable. It spaces the items with a right margin that the last item doesn't get. The
 * Fragment argument is not stored; only the layout and data reach the superclass.
 */
package com.ql.prizeclaw.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.mvp.model.entiy.CompetitorBean;

import java.util.List;

public class RankListAdapter extends BaseQuickAdapter<CompetitorBean, BaseViewHolder> {

    public RankListAdapter(Fragment fragment, int layoutResId,@Nullable List<CompetitorBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompetitorBean item) {
        ImageView imageView = (ImageView) helper.getView(R.id.item_avatar);
        if (!TextUtils.isEmpty(item.getAvatar())) {
            ImageUtil.loadImage(mContext, item.getAvatar(), imageView);
        } else {
            imageView.setImageResource(R.drawable.comm_ic_default_avatar);
        }
        if (!ListUtils.isEmpty(getData())) {
            // The cast needs the avatar's parent to be a FrameLayout; the existing params object
            // is changed in place.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();

            int size = getData().size();
            // Both branches set the margin so a recycled view never keeps an old value. With 5
            // items, position 4 gets 0 and positions 0 to 3 get the dp_12 size in pixels.
            if (helper.getLayoutPosition() == size - 1) {
                layoutParams.rightMargin = 0;
            }else{
                layoutParams.rightMargin = UIUtil.getDimensionPixelSize(mContext, R.dimen.dp_12);
            }
        }
    }
}
