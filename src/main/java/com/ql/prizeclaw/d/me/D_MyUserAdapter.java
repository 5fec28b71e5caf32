/*
 * Binds the rows of the "me" menu list, where each MyUserItemBean supplies a title, a description
 * and an integer id. convert writes the title and description into the row's text views, then
 * picks an icon drawable by id and loads it into the row image.
 */
package com.ql.prizeclaw.d.me;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.d.R;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.mvp.model.bean.MyUserItemBean;

import java.util.List;

public class D_MyUserAdapter extends BaseQuickAdapter<MyUserItemBean, BaseViewHolder> {

    public D_MyUserAdapter(int layoutResId, @Nullable List<MyUserItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyUserItemBean item) {
        ImageView iv_img = (ImageView) helper.getView(R.id.iv_img);
        helper.setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_des,item.getDes());
        // The game-record icon is the fallback, so an id outside 1 to 8 still shows an image
        // rather than an empty view.
        int icons = R.drawable.mb_ic_me_game_record;
        // These ids are the same ones D_MeFragment assigns to its menu entries; for example, id 6
        // selects md_ic_bag.
        switch (item.getId()){
            case 1:icons = R.drawable.mb_ic_me_game_record_1;break;
            case 2:icons = R.drawable.mb_ic_me_code_1;break;
            case 3:icons = R.drawable.mb_ic_me_invite_code_1;break;
            case 4:icons = R.drawable.mb_ic_me_pwd_change;break;
            case 5:icons = R.drawable.mb_ic_me_feedback;break;
            case 6:icons = R.drawable.md_ic_bag;break;
            case 7:icons = R.drawable.mb_app_ic_me_lucky_pan;break;
            case 8:icons = R.drawable.mb_app_ic_me_setting_2;break;
            default:break;
        }
        ImageUtil.loadResource(mContext,icons,iv_img);
    }
}
