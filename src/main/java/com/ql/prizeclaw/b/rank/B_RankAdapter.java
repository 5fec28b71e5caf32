/*
 * Binds each ranker to one list row: name, numeric count and avatar drawable, plus a displayed
 * place number computed from the row's layout position rather than stored in the ranker.
 */
package com.ql.prizeclaw.b.rank;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.bean.B_Ranker;

import java.util.List;

public class B_RankAdapter extends BaseQuickAdapter<B_Ranker, BaseViewHolder>
{
    public B_RankAdapter(int layoutResId,@Nullable List<B_Ranker> data)
    {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper,B_Ranker item)
    {
        ImageView imageView = helper.getView(R.id.iv_avatar);
        helper.setText(R.id.tv_name,item.getName());
        // Appending an empty string passes text; passing the bare int would be read as a string
        // resource id.
        helper.setText(R.id.tv_num,item.getNum() + "");
        // the first three places are shown elsewhere, so the list starts at 4
        helper.setText(R.id.tv_index,(helper.getLayoutPosition() + 4) + "");
        imageView.setImageResource(item.getAvatarRes());
    }
}
