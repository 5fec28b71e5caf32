/*
 * Binds each danmu content string into the item text view. It also registers fl_content as a child
 * click target, so the owner's item-child click listener fires on taps.
 */
package com.ql.prizeclaw.c.home.game;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.b.bean.B_DanmuContent;
import com.ql.prizeclaw.c.R;

import java.util.List;

public class C_GameDanmuListAdapter extends BaseQuickAdapter<B_DanmuContent, BaseViewHolder> {

    public C_GameDanmuListAdapter(int layoutResId, @Nullable List<B_DanmuContent> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, B_DanmuContent danmuContent) {
        // Without this registration, setOnItemChildClickListener in C_GameDanmuDialog would
        // receive no clicks.
        helper.addOnClickListener(R.id.fl_content);
        helper.setText(R.id.tv_search_content,danmuContent.getContent());
    }
}
