/*
 * Binds each MyUserItemBean to a list row by setting its title and description text and picking an
 * icon by the item's id. Ids 3 and 5 have their own drawables.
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

public class B_Ww_MeItemAdapter extends BaseQuickAdapter<MyUserItemBean, BaseViewHolder> {

    public B_Ww_MeItemAdapter(int layoutResId, @Nullable List<MyUserItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyUserItemBean item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_des, item.getDes());
        int src_res = R.drawable.mb_ic_me_game_record;
        // Any id other than 3 or 5 keeps the mb_ic_me_game_record default. For example, id 3 gives
        // mb_ic_me_code and id 2 stays on mb_ic_me_game_record.
        switch (item.getId()) {
            case 1:
                src_res = R.drawable.mb_ic_me_game_record;
                break;
            case 3:
                src_res = R.drawable.mb_ic_me_code;
                break;
            case 5:
                src_res = R.drawable.mb_ic_me_incite_code;
                break;
        }
        ImageUtil.loadResource(mContext, src_res, imageView);
    }

}
