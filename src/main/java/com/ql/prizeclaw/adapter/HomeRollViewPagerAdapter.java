/*
 * Supplies banner pages to a looping RollPagerView: getRealCount gives the number of banners, and
 * getView inflates a new page for each request and loads that banner's image with center-crop and
 * rounded corners. The list passed in replaces the default empty list and is read directly, so
 * later changes to it show up on the next call.
 */
package com.ql.prizeclaw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.mvp.model.entiy.BannerConfigBean;

import java.util.ArrayList;
import java.util.List;

public class HomeRollViewPagerAdapter extends LoopPagerAdapter {

    private List<BannerConfigBean> mData = new ArrayList<>();
    private Context mContext;

    public HomeRollViewPagerAdapter(RollPagerView viewPager,Context context,List<BannerConfigBean> data) {
        super(viewPager);
        // The list must be non-null because getRealCount calls size on it.
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public int getRealCount() {
        return mData.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.act_item_home_roll_view, container, false);
        BannerConfigBean bean = mData.get(position);
        // A null entry leaves the page with the layout's default image.
        if (bean != null){
            String imageUrl = bean.getImage_url();
            ImageView imageView =  view.findViewById(R.id.item_roll_img);
            ImageUtil.loadCenterCropRounded(mContext, 4, imageUrl,imageView);
        }
        return view;
    }
}
