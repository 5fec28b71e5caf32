/*
 * Binds each MyUserItemBean to a grid cell: the title and description go to two text views, and
 * the icon is chosen from the item's id. Ids 1 to 5 each select their own drawable.
 */
package com.ql.prizeclaw.b.me;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.mvp.model.bean.MyUserItemBean;

import java.util.List;

public class B_Hw2_MeGridAdapter extends BaseQuickAdapter<MyUserItemBean, BaseViewHolder> {

    public B_Hw2_MeGridAdapter(int layoutResId, @Nullable List<MyUserItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyUserItemBean item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_des, item.getDes());
        int src_res = R.drawable.mb_app_ic_me_game_record;
        // The game-record default covers id 1 and any id outside 1 to 5. For example, id 4 gives
        // mb_app_ic_me_qiandao and id 9 falls back to mb_app_ic_me_game_record.
        switch (item.getId()) {
            case 1:
                src_res = R.drawable.mb_app_ic_me_game_record;
                break;
            case 3:
                src_res = R.drawable.mb_app_ic_me_share;
                break;
            case 2:
                src_res = R.drawable.mb_app_ic_me_code;
                break;
            case 5:
                src_res = R.drawable.mb_app_ic_me_lucky_pan;
                break;
            case 4:
                src_res = R.drawable.mb_app_ic_me_qiandao;
                break;
        }
        // The drawable is loaded through ImageUtil rather than set directly on the ImageView.
        ImageUtil.loadResource(mContext, src_res, imageView);
    }

}
