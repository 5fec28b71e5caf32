/*
 * Shows the rooms of one game type, taken from the arguments bundle, as a two-column grid loaded
 * by AllMachineListPresenter. The load hooks tag every room with that game type and mirror the
 * rooms into roomList, and refreshList hands roomList back to the adapter. Event-bus events change
 * status fields inside roomList and then refresh the grid. A tap blocks further taps, remembers
 * the room and asks MachineStatusPresenter for its status. One of the IRoomStatusView callbacks
 * then starts the game, shows a maintenance dialog or shows the error, and each one allows taps
 * again.
 */
package com.ql.prizeclaw.b.home.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.game.activity.B_HalloweenGameActivity;
import com.ql.prizeclaw.b.game.dialog.B_MaintainMachineTipsDialog;
import com.ql.prizeclaw.b.home.B_MachineListAdapter;
import com.ql.prizeclaw.commen.base.BasePresenterListFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.base.IRefreshView;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.commen.event.MachiceStatusChangeEvent;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.manager.AppPackageInfoManager;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;
import com.ql.prizeclaw.mvp.presenter.AllMachineListPresenter;
import com.ql.prizeclaw.mvp.presenter.IRoomStatusPresenter;
import com.ql.prizeclaw.mvp.presenter.MachineStatusPresenter;
import com.ql.prizeclaw.mvp.view.IRoomStatusView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class B_MachineHWListFragment extends BasePresenterListFragment<GameRoomInfo>
        implements IRoomStatusView {

    /**
     * Read from "extra_game_type" in readArguments, 0 if absent; 4 selects per-location event
     * handling and an auto-refresh on every load, while 5 and 2 react to the global refresh code.
     */
    private int gameType;
    /**
     * Blocks a second status request while one is pending: set false on tap, set true again by
     * showMaintenanceTips, onStartGame and showError.
     */
    protected boolean clickable = true;
    private IRoomStatusPresenter statusPresenter;
    /**
     * Starts true; refreshList stores its argument here and the event handlers pass it back in.
     */
    private boolean dataChanged = true;
    /**
     * Room of the last accepted tap; onStartGame reads its location.
     */
    private GameRoomInfo pendingRoom;

    /**
     * The list the event handlers search and refreshList gives the adapter; convertData replaces
     * its content, while filterLoadData and filterRefreshData append to it.
     */
    private List<GameRoomInfo> roomList = new ArrayList<>();

    public static B_MachineHWListFragment newInstance(int type) {
        B_MachineHWListFragment fragment = new B_MachineHWListFragment();
        Bundle args = new Bundle();
        // readArguments reads this key back; the type is stored in the arguments rather than a
        // field.
        args.putInt("extra_game_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void readArguments(Bundle bundle) {
        // Sets up a two-column grid with 12dp gaps; skipped when the holder is null.
        if (getListViewHolder() != null) {
            getListViewHolder().setHorizontalSpace(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12));
            getListViewHolder().setVerticalSpace(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12));
            getListViewHolder().setSpanCount(2);
            getListViewHolder().setLayoutType(2);
            getListViewHolder().setLoadMoreMode(1);
        }
        // Without this the @Subscribe methods below get no events.
        setEventBusEnabled(true);
        gameType = getArguments() != null ? getArguments().getInt("extra_game_type", 0) : 0;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Done on every tap, even when the tap is then ignored.
        ImManager.getInstance().connectIfDisconnected();
        GameRoomInfo room = (GameRoomInfo) getAdapter().getItem(position);
        // A null item or a request still in progress leaves the tap without effect.
        if (room != null && clickable) {
            clickable = false;
            pendingRoom = room;
            // The answer arrives in onStartGame, showMaintenanceTips or showError; position is
            // handed through.
            statusPresenter.requestRoomStatus(room.getHmid(), room.getType(), position);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_hw_machice_fragment_list;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Only game type 4 is reloaded automatically each time data loads.
        if (getListViewHolder() != null && gameType == 4)
            getListViewHolder().autoRefresh();
    }

    @Override
    public IBasePresenter tryLazyLoad() {
        // onItemClick uses statusPresenter, so it is created here alongside the list presenter the
        // base class receives.
        this.statusPresenter = new MachineStatusPresenter(this);
        return new AllMachineListPresenter(gameType, getListViewHolder());
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new B_MachineListAdapter(this, null);
    }

    @Override
    protected IRefreshView createRefreshView() {
        return getListViewHolder();
    }

    @Override
    public List<GameRoomInfo> filterLoadData(List<GameRoomInfo> data) {
        // Each loaded page is tagged and appended to roomList so events can reach rooms on later
        // pages.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setType(gameType);
        }
        roomList.addAll(data);
        return data;
    }

    @Override
    public List<GameRoomInfo> filterRefreshData(List<GameRoomInfo> data) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setType(gameType);
        }
        roomList.addAll(data);
        return data;
    }

    @Override
    public List<GameRoomInfo> convertData(List<GameRoomInfo> data) {

        // Pads short lists to six entries by repeating the first room; e.g. rooms [A, B] become
        // [A, B, A, A, A, A]. The repeats are the same A object, so a status change on A shows in
        // every copy. Empty data yields an empty list; six or more are copied unchanged.
        for (int j = 0; j < data.size(); j++) {
            data.get(j).setType(gameType);
        }
        List<GameRoomInfo> list = new ArrayList<>();
        if (!ListUtils.isEmpty(data)) {
            if (data.size() < 6) {
                for (int i = 0; i < 6; i++) {
                    if (i <= data.size() - 1) {
                        list.add(data.get(i));
                    } else {
                        list.add(data.get(0));
                    }
                }
            } else {
                list.addAll(data);
            }
        }
        // roomList now matches the padded list rather than the raw data.
        roomList.clear();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setType(gameType);
        }
        roomList.addAll(list);
        return list;
    }


    @Override
    public void onListLoaded(List<GameRoomInfo> datas) {
        if (getRecyclerView() != null) {
            // Adds 12dp of top padding after each load.
            getRecyclerView().setPadding(0, UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12), 0, 0);
        }
    }

    // @event 更新房间信息
    private void handleStatusChange(MachiceStatusChangeEvent bean) {
        try {
            synchronized (this) {
                // Action 9 reloads the whole list instead of patching one room.
                if (bean.getRoomContent().getAction() == 9) {
                    getListViewHolder().autoRefresh();
                    return;
                }
                if (getAdapter() != null &&
                        bean.getRoomContent() != null) {
                    // Matches by busid; only the first matching room is changed before the loop
                    // stops. Action 2 sets status 3, 3 sets 1 and 8 sets 4; other actions change
                    // nothing, but the list is still refreshed.
                    int mid =  bean.getRoomContent().getBusid();
                    List<GameRoomInfo> data = roomList;
                    if (ListUtils.isEmpty(data)) {
                        return;
                    }
                    for (int i = 0; i < data.size(); i++) {
                        GameRoomInfo room = data.get(i);
                        if (mid == room.getBusid()) {
                            if (bean.getRoomContent().getAction() == 2) {
                                room.setStatus(3);
                            } else if (bean.getRoomContent().getAction() == 3) {
                                room.setStatus(1);
                            } else if (bean.getRoomContent().getAction() == 8) {
                                room.setStatus(4);
                            }
                            break;
                        }
                    }
                    refreshList(dataChanged);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the adapter, then gives it roomList; both branches pass the same list, so isLoading
     * only ends up stored in dataChanged.
     */
    public void refreshList(boolean isLoading) {
        dataChanged = isLoading;
        if (getAdapter() != null) {
            getAdapter().setNewData(null);
            if (isLoading) {
                getAdapter().setNewData(roomList);
            } else {
                getAdapter().setNewData(roomList);
            }
        }

    }

    @Override
    public void initView(View view) {
        // Shows the app name in the header.
        super.initView(view);
        ((TextView) findView(R.id.tv_app_name)).setText(AppPackageInfoManager.getAppName());
    }

    // @event 列表等需要刷新的 通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListRefresh(ListRefreshEvent event) {
        // Events after destroy are ignored.
        if (destroyed) return;
        switch (event.getCode()) {
            // The type-specific code refreshes only the list whose gameType equals the event flag;
            // the general code refreshes every list.
            case "notify_refresh_machice_list_for_game_type":
                if (gameType == event.getFlag()) {
                    getListViewHolder().autoRefresh();
                }
                break;
            case "notify_refresh_machice_list":
                getListViewHolder().autoRefresh();
                break;
            default:
                break;
        }
    }

    // 房间状态更新bean
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusChangeEvent(MachiceStatusChangeEvent event) {
        switch (event.getCode()) {
            case "global_machice_list_refresh_data":
                // Only types 5 and 2 reload on the global code.
                if (gameType == 5 || gameType == 2) {
                    getListViewHolder().autoRefresh();
                }
                break;
            case "game_update_machice_status":
                // Type 4 tracks positions within a machine, other types track whole rooms.
                if (gameType == 4) {
                    updateLocationStatus(event);
                } else {
                    handleStatusChange(event);
                }
                break;
            case "global_action_hw_result_notinfication":
                if (gameType == 4) {
                    updateLocationStatus(event);
                }
                break;
            default:
                break;
        }
    }

    //更新娃娃机地址状态
    private void updateLocationStatus(MachiceStatusChangeEvent bean) {
        try {
            synchronized (this) {
                if (getAdapter() != null &&
                        bean.getRoomContent() != null) {
                    int mid =  bean.getRoomContent().getBusid();
                    int location =  bean.getRoomContent().getLocation();
                    List<GameRoomInfo> allData = roomList;
                    List<GameRoomInfo> data = new ArrayList<>();
                    if (ListUtils.isEmpty(allData)) {
                        return;
                    }
                    for (int j = 0; j < allData.size(); j++) {
                        GameRoomInfo room1 = allData.get(j);
                        if (room1.getBusid() == mid) {
                            data.add(room1);
                        }
                    }

                    for (int i = 0; i < data.size(); i++) {
                        GameRoomInfo room = data.get(i);
                        if (room.getLocation() == location) {
                            if (bean.getRoomContent().getAction() == 2) {
                                room.setLocation_status(3);
                            } else if (bean.getRoomContent().getAction() == 10) {
                                room.setLocation_status(1);
                            }
                        }
                    }
                    refreshList(dataChanged);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showMaintenanceTips(int mid) {
        // Taps are allowed again before the dialog shows.
        clickable = true;
        B_MaintainMachineTipsDialog.newInstance(UIUtil.getString(getActivity(), R.string.mb_play_game_fix),
                UIUtil.getString(getActivity(), R.string.mb_play_dialog_game_fix_content1), 1)
                .show2(getFragmentManager());
    }

    @Override
    public void onStartGame(int mid, int rmid, int position) {
        // The tapped room is kept in pendingRoom. If nothing is there, no game starts, but taps
        // are still re-enabled.
        GameRoomInfo room = pendingRoom;
        // No game starts when no room is pending, but taps are still re-enabled below.
        if (room != null) {
            B_HalloweenGameActivity.start(getActivity(), mid, room.getLocation());
        }
        clickable = true;
    }

    @Override
    public void showError(BaseBean bean) {
        // Re-enables taps so the user can try again after the error tip.
        clickable = true;
        RequestErrorTipsManager.showError(getActivity(), bean);
    }

}
