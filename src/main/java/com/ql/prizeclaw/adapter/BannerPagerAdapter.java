/*
 * Turns each banner data item into a page inflated from the home banner layout, with its image
 * loaded from the item's image URL, center-cropped with rounded corners.
 */
package com.ql.prizeclaw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvivia.gallery.library.adapter.BaseBannerPagerAdapter;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.mvp.model.entiy.BannerConfigBean;

import java.util.List;

/**
 * 首页轮播图
 */
public class BannerPagerAdapter extends BaseBannerPagerAdapter<BannerConfigBean> {

    private Context context;

    public BannerPagerAdapter(List<BannerConfigBean> data, Context context) {
        super(data);
        this.context = context;
    }

    @Override
    public View createView(ViewGroup container, int position, BannerConfigBean item) {
        // Inflated with attachToRoot false because the base adapter adds the returned view to the
        // container itself.
        View view = LayoutInflater.from(context).inflate(R.layout.app_item_home_banner, container, false);
        ImageView imageView = view.findViewById(R.id.iv_banner);
        // A null item still yields a page, just with no image requested.
        if (item != null) {
            ImageUtil.loadCenterCropRounded(context, 8, item.getImage_url(), imageView);
        }
        return view;
    }
}
