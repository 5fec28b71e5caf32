/*
 * Pages game room lists for a BaseListPresenter, choosing which MainModel loader to call from the
 * machine type fixed at construction. Paging, page counting and view updates all stay in the base
 * class.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.IListView;
import com.ql.prizeclaw.mvp.model.Impl.MainModelImpl;
import com.ql.prizeclaw.mvp.model.MainModel;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;

import io.reactivex.Observer;

public class AllMachineListPresenter extends BaseListPresenter<ListEntiy<GameRoomInfo>> {
    /**
     * Every request asks for 100 items, whatever pageSize the base class passes in.
     */
    private static final int PAGE_SIZE = 100;

    private int machineType;
    private MainModel mainModel;

    public AllMachineListPresenter(int machineType, IListView view) {
        super(view);
        this.machineType = machineType;
        mainModel = new MainModelImpl();
    }

    @Override
    public void loadPage(int pageIndex, int pageSize, Observer observer) {
        // Types 1 to 5 map to the free, coin, divination, notice and switch room loaders. Any
        // other value starts no request, so the observer passed in never fires.
        switch (machineType) {
            case 1:
                mainModel.loadFreeRoomList(pageIndex, PAGE_SIZE, observer);
                break;
            case 2:
                mainModel.loadCoinRoomList(pageIndex, PAGE_SIZE, observer);
                break;
            case 3:
                mainModel.loadDivinationRoomList(pageIndex, PAGE_SIZE, observer);
                break;
            case 4:
                mainModel.requestMainNotice(pageIndex, PAGE_SIZE, observer);
                break;
            case 5:
                mainModel.loadSwitchRoomList(pageIndex, PAGE_SIZE, observer);
                break;
        }
    }
}
