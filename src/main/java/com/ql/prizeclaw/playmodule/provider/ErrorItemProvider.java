/*
 * Fallback row for machine types that no other provider handles: it uses view type -1 with an
 * error layout, binds no data and ignores clicks.
 */
package com.ql.prizeclaw.playmodule.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;
import com.ql.prizeclaw.playmodule.R;

/**
 * 不认识的机器类型（view type -1）：提示升级版本
 */
public class ErrorItemProvider extends BaseItemProvider<GameRoomInfo, BaseViewHolder> {

    @Override
    public int viewType() {
        return -1;
    }

    @Override
    public int layout() {
        return R.layout.play_item_machines_error;
    }

    @Override
    public void convert(BaseViewHolder helper, GameRoomInfo data, int position) {
    }

    @Override
    public void onClick(BaseViewHolder helper, GameRoomInfo data, int position) {
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, GameRoomInfo data, int position) {
        // Returning true marks the long press as handled, so no other long-click handling runs for
        // this row.
        return true;
    }
}
