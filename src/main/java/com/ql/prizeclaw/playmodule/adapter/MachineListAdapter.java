/*
 * Multi-type room list adapter: each GameRoomInfo is mapped to a view type, and the item providers
 * registered here draw the matching row layouts. The view type comes from getViewType, and the
 * base class dispatches to the provider whose type matches it.
 */
package com.ql.prizeclaw.playmodule.adapter;

import android.support.v4.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;
import com.ql.prizeclaw.playmodule.provider.ErrorItemProvider;
import com.ql.prizeclaw.playmodule.provider.HalloweenItemProvider;
import com.ql.prizeclaw.playmodule.provider.PbItemProvider;
import com.ql.prizeclaw.playmodule.provider.PushItemProvider;
import com.ql.prizeclaw.playmodule.provider.WWJItemProvider;

import java.util.List;

public class MachineListAdapter  extends MultipleItemRvAdapter<GameRoomInfo, BaseViewHolder>{

    public MachineListAdapter(Fragment fragment, List<GameRoomInfo> data) {
        super(data);
        // Must come after super(data), because it triggers registerItemProvider, and rows cannot
        // be bound until the providers are registered.
        finishInitialize();
    }

    @Override
    protected int getViewType(GameRoomInfo item) {
        // Only types 1, 2, 3 and 4 pass through unchanged; any other value, such as 0 or 5,
        // becomes -1. Which provider draws each type is decided by the providers' own view types.
        return (item.getType() == 2 || item.getType() == 3 || item.getType() == 4 || item.getType() == 1) ? item.getType() : -1;
    }

    @Override
    public void registerItemProvider() {
        // Registration only lists the providers; their view types determine which item each one
        // handles.
        mProviderDelegate.registerProvider(new PushItemProvider());
        mProviderDelegate.registerProvider(new WWJItemProvider());
        mProviderDelegate.registerProvider(new PbItemProvider());
        mProviderDelegate.registerProvider(new HalloweenItemProvider());
        mProviderDelegate.registerProvider(new ErrorItemProvider());

    }
}
