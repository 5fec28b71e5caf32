/*
 * Shows a two-column grid of game rooms for one game type and keeps the full, unfiltered room list
 * in allRooms. Lists come from AllMachineListPresenter through the base class hooks
 * filterLoadData, filterRefreshData, convertData and onListLoaded. EventBus events patch room
 * statuses in allRooms and rebuild the adapter data through refreshList, which shows either every
 * room or only rooms with status 1. A tap asks MachineStatusPresenter about the room, and the
 * callbacks onStartGame, showMaintenanceTips and showError open the game or show a tip; each of
 * them re-enables tapping. For game types 2 and 4 the last room stored in preferences is moved to
 * the front of the list.
 */
package com.ql.prizeclaw.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterListFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.base.IRefreshView;
import com.ql.prizeclaw.commen.event.JumpEvent;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.commen.event.MachiceStatusChangeEvent;
import com.ql.prizeclaw.commen.event.MainMessageEvent;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;
import com.ql.prizeclaw.mvp.presenter.AllMachineListPresenter;
import com.ql.prizeclaw.mvp.presenter.IRoomStatusPresenter;
import com.ql.prizeclaw.mvp.presenter.MachineStatusPresenter;
import com.ql.prizeclaw.mvp.view.IRoomStatusView;
import com.ql.prizeclaw.playmodule.adapter.MachineListAdapter;
import com.ql.prizeclaw.playmodule.dialog.MaintainMachineTipsDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MachineListFragment extends BasePresenterListFragment<GameRoomInfo> implements IRoomStatusView {

    /**
     * Read from the "extra_game_type" argument in readArguments; it selects the preference key,
     * the room id field and which events this fragment reacts to.
     */
    private int gameType;
    /**
     * Created in tryLazyLoad, so onItemClick relies on the lazy load having run first.
     */
    private IRoomStatusPresenter roomStatusPresenter;
    /**
     * Cleared on a tap and set again in each presenter callback, so further taps are ignored while
     * a status request is open.
     */
    private boolean canClick = true;
    /**
     * Mode last passed to refreshList; convertData and both status handlers reuse it so redraws
     * keep the same view.
     */
    private boolean showAllRooms = true;
    /**
     * Unfiltered rooms: onListLoaded replaces the list, while filterLoadData and filterRefreshData
     * append to it.
     */
    private List<GameRoomInfo> allRooms = new ArrayList<>();
    /**
     * Snapshots of the stored preference values; onResume compares them with fresh reads to decide
     * whether to reload.
     */
    private int lastRoomId;
    private int lastRoomLocation;
    private GameRoomInfo pendingRoom;

    /**
     * Finds the first room in allRooms with the event busid and sets its status by action: 2 gives
     * 3, 3 gives 1, 8 gives 4, and other actions leave it as it is. Action 9 reloads the whole
     * list instead. Example: action 3 for busid 7 sets that room to status 1, so it now appears
     * even when showAllRooms is false. Exceptions are printed and dropped.
     */
    private void updateRoomStatus(MachiceStatusChangeEvent event) {
        try {
            // Locks on the fragment, the same lock updateLocationStatus takes, so two patches to
            // allRooms do not interleave.
            synchronized (this) {
                if (event.getRoomContent().getAction() == 9) {
                    getListViewHolder().autoRefresh();
                } else if (getAdapter() != null && event.getRoomContent() != null) {
                    int busid = event.getRoomContent().getBusid();
                    List<GameRoomInfo> temp = allRooms;
                    if (!ListUtils.isEmpty(temp)) {
                        for (int i = 0; i < temp.size(); i++) {
                            GameRoomInfo bean = temp.get(i);
                            if (busid == bean.getBusid()) {
                                if (event.getRoomContent().getAction() == 2) {
                                    bean.setStatus(3);
                                } else if (event.getRoomContent().getAction() == 3) {
                                    bean.setStatus(1);
                                } else if (event.getRoomContent().getAction() == 8) {
                                    bean.setStatus(4);
                                }
                                // Only the first room with a matching busid is changed.
                                break;
                            }
                        }
                        // The list is redrawn even when no room matched.
                        refreshList(showAllRooms);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The game type goes through the arguments bundle so it survives fragment re-creation;
     * readArguments reads it back under the same key.
     */
    public static MachineListFragment newInstance(int gameType) {
        MachineListFragment fragment = new MachineListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_game_type", gameType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only types 2 and 4 have a stored last room; any other type returns 0, the same value as when
     * nothing is stored.
     */
    private int getLastRoomId() {
        SharedPreferences preferences = PreferencesUtils.getPreferences("config_game_file");
        switch (gameType) {
            case 2:
                return preferences.getInt("push_last_room_id", 0);
            case 4:
                return preferences.getInt("halloween_last_room_id", 0);
            default:
                return 0;
        }
    }

    /**
     * Read for every game type, though only type 4 compares against it.
     */
    private int getLastRoomLocation() {
        return PreferencesUtils.getPreferences("config_game_file").getInt("halloween_last_room_location", 0);
    }

    /**
     * Builds a new list of the non-null rooms whose status is 1; a null source gives an empty list
     * and the source is not changed.
     */
    private List<GameRoomInfo> filterAvailableRooms(List<GameRoomInfo> source) {
        List<GameRoomInfo> available = new ArrayList<>();
        if (source == null) {
            return available;
        }
        for (int i = 0; i < source.size(); i++) {
            GameRoomInfo bean = source.get(i);

            if (bean != null && bean.getStatus() == 1) {
                available.add(bean);
            }
        }
        return available;
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Grid of 2 columns with 12dp spacing; skipped when the list holder does not exist yet.
        if (getListViewHolder() != null) {
            getListViewHolder().setHorizontalSpace(UIUtil.getDimen(getActivity(), R.dimen.dp_12));
            getListViewHolder().setVerticalSpace(UIUtil.getDimen(getActivity(), R.dimen.dp_12));
            getListViewHolder().setSpanCount(2);
            getListViewHolder().setLayoutType(2);
        }
        // Turns on EventBus delivery for the @Subscribe handlers below.
        setEventBusEnabled(true);
        gameType = getArguments() != null ?
                getArguments().getInt("extra_game_type", 0) : 0;
        // gameType must be set before these reads, because getLastRoomId switches on it.
        lastRoomId = getLastRoomId();
        lastRoomLocation = getLastRoomLocation();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Runs before the guard, so the IM connection is checked even for ignored taps.
        ImManager.getInstance().connectIfDisconnected();
        GameRoomInfo item = (GameRoomInfo) getAdapter().getItem(position);
        if (item == null || !canClick) {
            return;
        }
        // Blocks further taps until a presenter callback sets canClick again.
        canClick = false;
        pendingRoom = item;
        int roomId = 0;
        // Each room type keeps its room id in a different field; an unknown type sends 0.
        switch (item.getType()) {
            case 1:
                roomId = item.getMid();
                break;
            case 2:
                roomId = item.getGmid();
                EventProxy.post(new MainMessageEvent("notify_mian_not_stop_bg_music"));
                break;
            case 3:
                roomId = item.getBmid();
                break;
            case 4:
                roomId = item.getHmid();
                break;
        }
        // Position travels through the presenter. startGame uses the tapped item kept in pendingRoom.
        roomStatusPresenter.requestRoomStatus(roomId, item.getType(), position);
    }

    /**
     * 刷新列表数据
     *
     * @param showAllRooms 是否显示所有房间
     */
    public void refreshList(boolean showAllRooms) {
        // Kept so later status events redraw in the same mode.
        this.showAllRooms = showAllRooms;
        if (getAdapter() != null) {
            getAdapter().setNewData(null);
            if (showAllRooms) {
                getAdapter().setNewData(allRooms);
            } else {
                List<GameRoomInfo> availableRooms = filterAvailableRooms(allRooms);
                getAdapter().setNewData(availableRooms);
            }
        }
    }

    @Override
    protected void loadData() {
        // Type 4 also starts a pull refresh after the base load.
        super.loadData();
        if (getListViewHolder() != null && gameType == 4) {
            getListViewHolder().autoRefresh();
        }
    }

    @Override
    public IBasePresenter tryLazyLoad() {
        // The status presenter is held in a field; the list presenter is handed to the base class.
        roomStatusPresenter = new MachineStatusPresenter(this);
        return new AllMachineListPresenter(gameType, getListViewHolder());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A changed stored room id (types 2 and 4) or a changed stored location (type 4) triggers
        // a reload, so convertData can move that room to the front.
        if (gameType == 2 || gameType == 4) {
            int lastRoomId = getLastRoomId();
            if (this.lastRoomId != lastRoomId) {
                getListViewHolder().autoRefresh();
            } else if (gameType == 4) {
                int lastRoomLocation = getLastRoomLocation();
                if (this.lastRoomLocation != lastRoomLocation) {
                    getListViewHolder().autoRefresh();
                }
            }
            // Only the id snapshot is updated here; convertData refreshes both snapshots when the
            // reloaded list is converted.
            this.lastRoomId = lastRoomId;
        }
    }

    @Override
    protected IRefreshView createRefreshView() {
        return getListViewHolder();
    }

    @Override
    public List<GameRoomInfo> filterLoadData(List<GameRoomInfo> datas) {
        // Tags each room with gameType, which onItemClick switches on, adds the rooms to allRooms
        // and returns only rooms with status 1.
        for (int i = 0; i < datas.size(); i++) {
            GameRoomInfo bean = datas.get(i);
            bean.setType(gameType);
        }
        allRooms.addAll(datas);
        return filterAvailableRooms(datas);
    }

    @Override
    public List<GameRoomInfo> filterRefreshData(List<GameRoomInfo> datas) {
        // Same steps as filterLoadData, applied to refreshed data.
        for (int i = 0; i < datas.size(); i++) {
            GameRoomInfo bean = datas.get(i);
            bean.setType(gameType);
        }
        allRooms.addAll(datas);
        return filterAvailableRooms(datas);
    }

    @Override
    public List<GameRoomInfo> convertData(List<GameRoomInfo> datas) {
        // In all-rooms mode for types 2 and 4 the stored last room moves to index 0. Type 4 needs
        // both busid and location to match; type 2 matches on busid and moves nothing if that room
        // has status 2. Example: stored busid 12 and location 3 for type 4, rooms (12,1) and
        // (12,3): the (12,3) room moves to the front. In filtered mode only rooms with status 1
        // are returned.
        if (showAllRooms) {
            if (gameType == 2 || gameType == 4) {
                int lastId = getLastRoomId();
                // The snapshots are refreshed too, so onResume compares against the values applied
                // here.
                lastRoomId = getLastRoomId();
                int lastLocation = getLastRoomLocation();
                lastRoomLocation = getLastRoomLocation();
                GameRoomInfo roomInfo = null;
                for (int i = 0; i < datas.size(); i++) {
                    GameRoomInfo item = datas.get(i);
                    if (item.getBusid() == lastId) {
                        if (gameType == 4) {
                            if (item.getLocation() != lastLocation) {
                                // Keeps searching, since several rooms can share a busid and
                                // differ by location.
                                continue;
                            }
                        } else {
                            if (item.getStatus() == 2) {
                                // Leaves roomInfo null, so no room is moved.
                                break;
                            }
                        }
                        roomInfo = item;
                        break;
                    }
                }
                if (roomInfo != null) {
                    // Removing and then inserting at 0 keeps the other rooms in their order.
                    datas.remove(roomInfo);
                    datas.add(0, roomInfo);
                }
            }
            return datas;
        } else {
            return filterAvailableRooms(datas);
        }
    }

    @Override
    public void onListLoaded(List<GameRoomInfo> datas) {
        RecyclerView view = getRecyclerView();
        if (view != null) {
            getRecyclerView().setPadding(0, UIUtil.getDimen(getActivity(), R.dimen.dp_12), 0, 0);
        }
        // allRooms then points at the loaded list itself, so later status events change these same
        // room objects.
        allRooms.clear();
        for (int i = 0; i < datas.size(); i++) {
            GameRoomInfo bean = datas.get(i);
            bean.setType(gameType);
        }
        allRooms = datas;
    }

    @Override
    public MachineListAdapter createAdapter() {
        // Starts with null data; rooms are filled in by the base class and refreshList.
        MachineListAdapter adapter = new MachineListAdapter(this, null);
        return adapter;
    }

    /**
     * Used for type 4, where one busid covers several rooms told apart by location. Collects the
     * rooms with the event busid, then for those at the event location action 2 sets
     * location_status 3 and action 10 sets 1; other actions change nothing. Unlike
     * updateRoomStatus, every matching room is updated. Exceptions are printed and dropped.
     */
    private void updateLocationStatus(MachiceStatusChangeEvent event) {
        try {
            synchronized (this) {
                if (getAdapter() != null && event.getRoomContent() != null) {
                    int busid = event.getRoomContent().getBusid();
                    int location = event.getRoomContent().getLocation();
                    List<GameRoomInfo> temp = allRooms;
                    List<GameRoomInfo> subList = new ArrayList<>();
                    if (!ListUtils.isEmpty(temp)) {
                        for (int i = 0; i < temp.size(); i++) {
                            GameRoomInfo bean = temp.get(i);
                            if (bean.getBusid() == busid) {
                                subList.add(bean);
                            }
                        }
                        for (int j = 0; j < subList.size(); j++) {
                            GameRoomInfo bean = subList.get(j);
                            if (bean.getLocation() == location) { // 找到指定位置
                                if (event.getRoomContent().getAction() == 2) {
                                    bean.setLocation_status(3);
                                } else if (event.getRoomContent().getAction() == 10) {
                                    bean.setLocation_status(1);
                                }
                            }
                        }
                        refreshList(showAllRooms);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpEvent(JumpEvent event) {
        try {
            if ("jump_halloween_room".equals(event.getCode())) {
                if (gameType == 4) {
                    // wawaji://halloween/{roomID}
                    String uri = event.getUri();
                    String prefix = "wawaji://halloween/";
                    uri = uri.replace(prefix, "");
                    boolean isDigit = TextUtils.isDigitsOnly(uri);
                    if (isDigit) {
                        int roomId = Integer.parseInt(uri);
                        IntentUtil.openHalloweenGame(getActivity(), roomId, -1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListRefreshEvent(ListRefreshEvent event) {
        // `destroyed` comes from the base class; events arriving after destruction are dropped.
        if (destroyed) {
            return;
        }
        String code = event.getCode();
        switch (code) {
            // This code targets one game type through the event flag; the next one reloads every
            // list.
            case "notify_refresh_machice_list_for_game_type":
                if (gameType == event.getFlag()) {
                    getListViewHolder().autoRefresh();
                }
                break;
            case "notify_refresh_machice_list":
                getListViewHolder().autoRefresh();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMachineStatusChanged(MachiceStatusChangeEvent event) {
        String code = event.getCode();
        switch (code) {
            // Type 4 patches per location, other types per room; the result notification applies
            // to type 4 only and the data refresh to types 5 and 2 only.
            case "game_update_machice_status":
                if (gameType == 4) {
                    updateLocationStatus(event);
                } else {
                    updateRoomStatus(event);
                }
                break;
            case "global_action_hw_result_notinfication":
                if (gameType == 4) {
                    updateLocationStatus(event);
                }
                break;
            case "global_machice_list_refresh_data":
                if (gameType == 5
                        || gameType == 2) {
                    getListViewHolder().autoRefresh();
                }
                break;
        }
    }

    @Override
    public void showMaintenanceTips(int roomId) {
        // Taps are re-enabled before the maintenance dialog opens.
        canClick = true;
        MaintainMachineTipsDialog.newInstance(UIUtil.getString(getActivity(), R.string.play_game_fix),
                UIUtil.getString(getActivity(), R.string.play_dialog_game_fix_content1), 1).show2(getFragmentManager());
    }

    @Override
    public void onStartGame(int mId, int gameId, int position) {
        // gameId is the room type that onItemClick sent through the presenter.
        switch (gameId) {
            case 1:
                IntentUtil.openWawaGame(getActivity(), mId);
                break;
            case 2:
                IntentUtil.openPushGame(getActivity(), mId);
                break;
            case 3:
                IntentUtil.openPinballGame(getActivity(), mId);
                break;
            case 4:
                // The tapped item is kept in pendingRoom. If nothing is there, no game starts,
                // but canClick is still reset.
                GameRoomInfo itm = pendingRoom;
                if (itm != null) {
                    IntentUtil.openHalloweenGame(getActivity(), mId, itm.getLocation());
                }
                break;
        }
        // Reached for every gameId, including unknown ones, so tapping always resumes.
        canClick = true;
    }

    @Override
    public void showError(BaseBean rtnInfo) {
        // A failed status request also re-enables taps before the error tip is shown.
        canClick = true;
        RequestErrorTipsManager.showErrorTips(getActivity(), rtnInfo);
    }

}
