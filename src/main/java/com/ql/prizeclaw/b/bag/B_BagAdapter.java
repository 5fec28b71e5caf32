/*
 * Binds each MyPackage to a bag row: its name, its cover loaded through the owning fragment, and a
 * status tag. The tag text and colour depend on both bagType and status. With bagType 1, statuses
 * 1, 2 and 3 map to check, waite and complete. With any other bagType, statuses 1 and 2 map to
 * waite and complete.
 */
package com.ql.prizeclaw.b.bag;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.mvp.model.entiy.MyPackage;

import java.util.List;

public class B_BagAdapter extends BaseQuickAdapter<MyPackage, BaseViewHolder> {

    /**
     * Set from the list position in B_BagListFragment, so tab 1 uses the three-status mapping.
     */
    private int      bagType;
    /**
     * Passed to ImageUtil.loadFragmentImage for every cover load.
     */
    private Fragment fragment;

    public B_BagAdapter(Fragment fragment, int layoutResId, int bagType, @Nullable List<MyPackage> data) {
        super(layoutResId, data);
        this.bagType = bagType;
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPackage item) {
        ImageView ivProductImg = helper.getView(R.id.iv_product_img);
        TextView tvStatus = helper.getView(R.id.tv_product_tag);
        helper.setText(R.id.tv_product_name, item.getName());
        ImageUtil.loadFragmentImage(fragment, item.getCover(), ivProductImg);
        // Example: bagType 1, status 2 gives the waite text in bagBlue; bagType 0, status 1 gives
        // the same.
        if (bagType == 1) {
            // Any status outside these cases sets nothing on the tag.
            switch (item.getStatus()) {
                case 1:
                    tvStatus.setText(UIUtil.getString(mContext, R.string.mb_product_status_L_check));
                    tvStatus.setTextColor(UIUtil.getColor(mContext, R.color.dominantColor));
                    break;
                case 2:
                    tvStatus.setText(UIUtil.getString(mContext, R.string.mb_product_status_L_waite));
                    tvStatus.setTextColor(UIUtil.getColor(mContext, R.color.bagBlue));
                    break;
                case 3:
                    tvStatus.setText(UIUtil.getString(mContext, R.string.mb_product_status_L_complete));
                    tvStatus.setTextColor(UIUtil.getColor(mContext, R.color.secondaryFontColor07));
                    break;
            }
        } else {
            // Here status 1 already means waite; there is no check state.
            switch (item.getStatus()) {
                case 1:
                    tvStatus.setText(UIUtil.getString(mContext, R.string.mb_product_status_L_waite));
                    tvStatus.setTextColor(UIUtil.getColor(mContext, R.color.bagBlue));
                    break;
                case 2:
                    tvStatus.setText(UIUtil.getString(mContext, R.string.mb_product_status_L_complete));
                    tvStatus.setTextColor(UIUtil.getColor(mContext, R.color.secondaryFontColor07));
                    break;
            }
        }

    }
}
