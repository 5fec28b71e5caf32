/*
 * Adapts a list of GameRoomInfo to several row layouts: each room's type picks a view type, and
 * that view type picks one of the two registered item providers to inflate and bind the row.
 */
package com.ql.prizeclaw.c.home.home;

import android.support.v4.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.ql.prizeclaw.b.game.provider.B_HalloweenItemProvider;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;

import java.util.List;

public class C_MachineListAdapter extends MultipleItemRvAdapter<GameRoomInfo, BaseViewHolder> {
    
    public C_MachineListAdapter(Fragment fragment, List<GameRoomInfo> data) {
        super(data);
        // finishInitialize builds the provider delegate and calls registerItemProvider, so rows
        // can only be bound after it runs.
        finishInitialize();
    }
    
    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new C_WWJItemProvider());
        mProviderDelegate.registerProvider(new B_HalloweenItemProvider());
    }
    
    @Override
    protected int getViewType(GameRoomInfo provinceItemList) {
        // Types 1 to 4 keep their number as the view type; any other type, such as 5, gives -1.
        switch (provinceItemList.getType()) {
            case 2:
                return 2;
            case 1:
                return 1;
            case 3:
            case 4:
                return provinceItemList.getType();
           
            default:
                break;
        }
        return -1;
    }
}
