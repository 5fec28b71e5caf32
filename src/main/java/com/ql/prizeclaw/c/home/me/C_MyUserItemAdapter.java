/*
 * Binds each "me" menu entry to a row, setting its title and picking an icon from the entry's id.
 * Ids 1 to 5 match the entries built in C_MeFragment.initRecyclerView. Any other id keeps the
 * default game record icon.
 */
package com.ql.prizeclaw.c.home.me;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.c.R;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.mvp.model.bean.MyUserItemBean;

import java.util.List;

public class C_MyUserItemAdapter extends BaseQuickAdapter<MyUserItemBean, BaseViewHolder> {
    public C_MyUserItemAdapter(int layoutResId, @Nullable List<MyUserItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyUserItemBean item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_img);
        helper.setText(R.id.tv_title, item.getTitle());
        // Default icon, kept for any id outside 1 to 5.
        int drawableResId = R.drawable.mb_ic_me_game_record;

        switch (item.getId()) {
            case 1:
                drawableResId = R.drawable.mc_ic_game_record_icon;
                break;
            case 2:
                drawableResId = R.drawable.mc_ic_gift_box;
                break;
            case 3:
                drawableResId = R.drawable.mc_ic_invitation_icon;
                break;
            case 4:
                drawableResId = R.drawable.mc_ic_bag_pressed1;
                break;
            case 5:
                drawableResId = R.drawable.mc_ic_setting_icon;
                break;
        }
        // The icon is always loaded from a local drawable resource, never from a remote URL.
        ImageUtil.loadResource(mContext, drawableResId, imageView);

    }
}
