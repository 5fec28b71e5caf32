/*
 * Binds each MyPackage into a list row showing the item's name, its cover image and a status tag.
 * The cover is loaded through the hosting fragment. The tag's text and colour depend on mode: mode
 * 1 maps statuses 1, 2 and 3 to the check, waiting and complete states, and any other mode maps
 * statuses 1 and 2 to waiting and complete. Statuses outside these cases leave the tag unchanged.
 * Taps on the row layout are reported as child clicks.
 */
package com.ql.prizeclaw.user.bag;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.mvp.model.entiy.MyPackage;

import java.util.List;

public class MyBagAdapter extends BaseQuickAdapter<MyPackage, BaseViewHolder> {

    /**
     * Only the value 1 selects the three-status mapping; every other value uses the two-status
     * mapping.
     */
    private int mode;

    /**
     * Used only as the owner passed to the image loader for covers.
     */
    private Fragment fragment;

    public MyBagAdapter(Fragment fragment, int layoutResId, int mode, @Nullable List<MyPackage> data) {
        super(layoutResId, data);
        this.mode = mode;
        this.fragment = fragment;
    }


    @Override
    protected void convert(BaseViewHolder helper, MyPackage item) {
        ImageView productImg = helper.getView(R.id.iv_product_img);
        TextView productTag = helper.getView(R.id.tv_product_tag);
        helper.setText(R.id.tv_product_name, item.getName());
        ImageUtil.loadFragmentImage(fragment, item.getCover(), productImg);
        // For example, status 2 shows the waiting text in bagBlue when mode is 1, but the complete
        // text in secondaryFontColor07 for any other mode.
        if (mode == 1) {
            switch (item.getStatus()) {
                case 1:
                    productTag.setText(UIUtil.getString(mContext, R.string.app_product_status_L_check));
                    productTag.setTextColor(UIUtil.getColor(mContext, R.color.dominantColor));
                    break;
                case 2:
                    productTag.setText(UIUtil.getString(mContext, R.string.app_product_status_L_waite));
                    productTag.setTextColor(UIUtil.getColor(mContext, R.color.bagBlue));
                    break;
                case 3:
                    productTag.setText(UIUtil.getString(mContext, R.string.app_product_status_L_complete));
                    productTag.setTextColor(UIUtil.getColor(mContext, R.color.secondaryFontColor07));
                    break;
            }
        } else {
            switch (item.getStatus()) {
                case 1:
                    productTag.setText(UIUtil.getString(mContext, R.string.app_product_status_L_waite));
                    productTag.setTextColor(UIUtil.getColor(mContext, R.color.bagBlue));
                    break;
                case 2:
                    productTag.setText(UIUtil.getString(mContext, R.string.app_product_status_L_complete));
                    productTag.setTextColor(UIUtil.getColor(mContext, R.color.secondaryFontColor07));
                    break;
            }
        }
        // Registered as a child click, so the item_layout tap reaches the adapter's child-click
        // listener rather than its item-click listener.
        helper.addOnClickListener(R.id.item_layout);
    }

}
