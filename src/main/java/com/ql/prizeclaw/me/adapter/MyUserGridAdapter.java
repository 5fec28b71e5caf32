/*
 * Binds menu items for a user-page grid. Each cell gets the item's title and description, plus an
 * icon chosen from a fixed set by the item's numeric id and loaded through ImageUtil.
 */
package com.ql.prizeclaw.me.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.mvp.model.bean.MyUserItemBean;

import java.util.List;

public class MyUserGridAdapter extends BaseQuickAdapter<MyUserItemBean, BaseViewHolder> {

    public MyUserGridAdapter(int layoutResId, @Nullable List<MyUserItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyUserItemBean bean) {
        ImageView imageView = holder.getView(R.id.iv_img);
        // setText returns the holder, which allows the two calls to be chained.
        holder.setText(R.id.tv_title, bean.getTitle()).setText(R.id.tv_des, bean.getDes());

        // This default covers id 1 and any id outside 2 to 7, so an unknown id still gets an icon
        // rather than a blank cell.
        int imgId = R.drawable.app_ic_me_game_record;
        switch (bean.getId()) {
            case 2:
                imgId = R.drawable.app_ic_me_share;
                break;
            case 3:
                imgId = R.drawable.app_ic_me_code;
                break;
            case 4:
                imgId = R.drawable.app_ic_me_service;
                break;
            case 5:
                imgId = R.drawable.app_ic_me_incite_code;
                break;
            case 6:
                imgId = R.drawable.app_ic_me_red_package;
                break;
            case 7:
                imgId = R.drawable.app_ic_me_duobao;
                break;
        }
        // Always called, so every cell, including a recycled one, ends up with the icon picked for
        // its current id.
        ImageUtil.loadResource(mContext, imgId, imageView);
    }
}
