/*
 * Binds each room user's avatar into the row's iv_avatar, choosing between a local drawable
 * resource and a URL loaded via ImageUtil with the adapter's context.
 */
package com.ql.prizeclaw.b.game;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.bean.B_RoomUser;
import com.ql.prizeclaw.engine.glide.ImageUtil;

import java.util.List;

public class B_RoomUserAdapter
        extends BaseQuickAdapter<B_RoomUser,BaseViewHolder> {


    public B_RoomUserAdapter(int layoutResId
            , @Nullable List<B_RoomUser> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, B_RoomUser item) {
        ImageView iv_avatar = (ImageView) helper.getView(R.id.iv_avatar);

        // Fall back to the bundled avatar resource when no URL is set
        if (TextUtils.isEmpty(item.getAvatarUrl())){
            // TextUtils.isEmpty treats null and empty alike, so a user built from an empty URL
            // lands here with avatarRes still 0.
            iv_avatar.setImageResource(item.getAvatarRes());
        }
        else {
            ImageUtil.loadImage(mContext,item.getAvatarUrl(), iv_avatar);
        }
    }
}
