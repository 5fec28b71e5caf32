/*
 * A multi-type RecyclerView adapter for game rooms. It registers the two item providers and maps
 * each room's type to a view type, so the library sends each row to the provider whose viewType
 * matches.
 */
package com.ql.prizeclaw.b.home;

import android.support.v4.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.ql.prizeclaw.b.game.provider.B_HalloweenItemProvider;
import com.ql.prizeclaw.b.game.provider.B_WWJItemProvider;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;

import java.util.List;

public class B_MachineListAdapter extends MultipleItemRvAdapter<GameRoomInfo, BaseViewHolder> {

    public B_MachineListAdapter(Fragment fragment, List<GameRoomInfo> data) {
        super(data);
        // Runs after the data is set and leads to registerItemProvider registering the providers
        // below.
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new B_WWJItemProvider());
        mProviderDelegate.registerProvider(new B_HalloweenItemProvider());
    }

    @Override
    protected int getViewType(GameRoomInfo _rs) {
        // Types 1 to 4 map to the same view type, and anything else gives -1. Only view types 1
        // and 4 have a registered provider here.
        switch (_rs.getType()) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
        }
        return -1;
    }
}
