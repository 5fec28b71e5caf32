/*
 * Binds each B_Ranker to one ranking row, filling the name, the count, the avatar image and a
 * displayed rank number taken from the row's layout position.
 */
package com.ql.prizeclaw.d.rank;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.b.bean.B_Ranker;
import com.ql.prizeclaw.d.R;

import java.util.List;

public class D_HomeRankAdapter extends BaseQuickAdapter<B_Ranker, BaseViewHolder> {

    public D_HomeRankAdapter(int layoutResId, @Nullable List<B_Ranker> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, B_Ranker rank) {
        ImageView ivAvatar = baseViewHolder.getView(R.id.iv_avatar);
        baseViewHolder.setText(R.id.tv_name, rank.getName());
        // Appending "" turns the int into a CharSequence, so the text overload runs rather than
        // the one that reads an int as a string resource id.
        baseViewHolder.setText(R.id.tv_num, rank.getNum() + "");
        // The shown rank is the layout position plus 4, so position 0 reads "4" and position 16
        // reads "20".
        baseViewHolder.setText(R.id.tv_index, (baseViewHolder.getLayoutPosition() + 4) + "");
        ivAvatar.setImageResource(rank.getAvatarRes());
    }
}
