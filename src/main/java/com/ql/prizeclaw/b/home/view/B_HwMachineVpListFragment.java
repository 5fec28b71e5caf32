/*
 * Shows the first room of a machine list as a gallery of four positions and starts a game for the
 * chosen position. tryLazyLoad creates the list and room-status presenters, and loadData asks for
 * the list. showRoomList expands the first room into four copies and attaches the pager adapter.
 * Tapping a page requests the room status, and onStartGame, showMaintenanceTips or showError then
 * re-enable taps. A ListRefreshEvent with the refresh code reloads the list.
 */
package com.ql.prizeclaw.b.home.view;

import android.os.Bundle;
import android.view.View;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.game.activity.B_HalloweenGameActivity;
import com.ql.prizeclaw.b.main.B_Hw_MainPagerAdapter;
import com.ql.prizeclaw.b.weiget.B_Hw3DGalleryTransformer;
import com.ql.prizeclaw.commen.base.BasePresenterCommonFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.commen.listener.OnLoginRefreshView;
import com.ql.prizeclaw.commen.listener.OnTabChangeRefreshView;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;
import com.ql.prizeclaw.mvp.presenter.HwMachineListPresenter;
import com.ql.prizeclaw.mvp.presenter.IRoomStatusPresenter;
import com.ql.prizeclaw.mvp.presenter.MachineStatusPresenter;
import com.ql.prizeclaw.mvp.view.IHwMachineView;
import com.ql.prizeclaw.mvp.view.IRoomStatusView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class B_HwMachineVpListFragment
        extends BasePresenterCommonFragment
        implements IHwMachineView, IRoomStatusView, OnLoginRefreshView, OnTabChangeRefreshView {

    private RollPagerView bannerView;

    private HwMachineListPresenter hwMachineListPresenter;
    private IRoomStatusPresenter roomStatusPresenter;
    private B_Hw_MainPagerAdapter pagerAdapter;
    /**
     * Defaults to 4 but is overwritten in readArguments.
     */
    private int gameType = 4;
    /**
     * Set to false while a room status request is pending, so repeat taps are ignored. Each of the
     * three status callbacks sets it back to true.
     */
    private boolean clickEnabled = true;
    /**
     * This same list instance is given to the pager adapter in initPager. showRoomList refills it
     * in place rather than replacing it, so the adapter keeps seeing the current items.
     */
    private List<GameRoomInfo> roomList = new ArrayList<>();

    public static B_HwMachineVpListFragment newInstance(int gameType) {
        B_HwMachineVpListFragment fragment = new B_HwMachineVpListFragment();
        Bundle args = new Bundle();
        args.putInt("extra_game_type", gameType);
        fragment.setArguments(args);
        return fragment;
    }

    private void initPager(){
        // Built before any data arrives, so roomList is still empty at this point.
        pagerAdapter = new B_Hw_MainPagerAdapter(bannerView, getActivity(), roomList);
        bannerView.setHintView(new ColorPointHintView(getActivity(), 0, 0));
        bannerView.setOnItemClickListener(position -> {
            // The position indexes the local four-item list, not the server's list.
            GameRoomInfo roomInfo = roomList.get(position);
            if(roomInfo != null){
                B_HwMachineVpListFragment.this.joinRoom(roomInfo, position);
            }
        });
    }

    @Override
    public void readArguments(Bundle arguments) {
        // A missing extra gives 0 here, not the field's default of 4. Enabling the event bus is
        // what lets onListRefreshEvent receive events.
        gameType = getArguments().getInt("extra_game_type", 0);
        setEventBusEnabled(true);
    }

    @Override
    public void showRoomList(List<GameRoomInfo> roomList) {
        // An empty or null list leaves the current pages unchanged.
        if (ListUtils.isEmpty(roomList)) {
            return;
        }
        this.roomList.clear();
        // Only the first room is used; any further rooms in the server list are not shown.
        GameRoomInfo orginInfo = roomList.get(0);
        // The single room is shown as four positions of the same machine
        for (int i = 0; i < 4; i++) {
            GameRoomInfo room = new GameRoomInfo();
            room.setHmid(orginInfo.getHmid());
            // Locations run from 1 to 4. For example, the page at index 2 carries location 3,
            // which onStartGame passes to the game activity.
            room.setLocation(i + 1);
            room.setCost_gold(orginInfo.getCost_gold());
            room.setName(orginInfo.getName());
            room.setStatus(orginInfo.getStatus());
            room.setType(orginInfo.getType());
            this.roomList.add(room);
        }
        // Reattaching the adapter makes the pager pick up the refilled list.
        bannerView.setAdapter(pagerAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_hw_machice_fragment;
    }

    @Override
    protected void loadData() {
        hwMachineListPresenter.loadMachineList();
    }

    @Override
    public IBasePresenter tryLazyLoad() {
        // Both presenters are created here, so loadData and joinRoom need tryLazyLoad to have run
        // first. Only the list presenter is returned to the base class.
        roomStatusPresenter = new MachineStatusPresenter(this);
        hwMachineListPresenter = new HwMachineListPresenter(this.gameType, this);
        return hwMachineListPresenter;
    }

    @Override
    public void initView(View view) {
        bannerView = (RollPagerView) findView(R.id.rpv_banner_img);
        bannerView.setGalleryTransformer(new B_Hw3DGalleryTransformer());
        initPager();
    }

    @Override
    public void initListeners() {

    }

    public void joinRoom(GameRoomInfo _rs, int position) {
        // The reconnect call comes before the guards, so it also runs for taps that are then
        // ignored.
        ImManager.getInstance().connectIfDisconnected();
        if (_rs == null || !clickEnabled) {
            return;
        }
        clickEnabled = false;
        int hmid = _rs.getHmid();
        // The position is passed along so onStartGame can look the room up again in roomList.
        roomStatusPresenter.requestRoomStatus(hmid, _rs.getType(), position);
    }

    @Override
    public void onStartGame(int pmid, int optid, int position) {
        // The room is read from the current list at the returned position, so it reflects the
        // latest showRoomList.
        GameRoomInfo _rs = roomList.get(position);
        if (_rs != null) {
            B_HalloweenGameActivity.start(getActivity(), pmid, _rs.getLocation());
        }
        clickEnabled = true;
    }

    @Override
    public void onLoginRefresh(String regionCode) {
    }

    @Override
    public void onTabChangeRefresh() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListRefreshEvent(ListRefreshEvent _Event) {
        // destroyed comes from the base fragment; events that arrive after teardown are ignored.
        if (!destroyed) {
            // Reloads only for this code, and only once tryLazyLoad has created the presenter.
            if ("notify_refresh_machice_list".equals(_Event.getCode()) && hwMachineListPresenter != null) {
                loadData();
            }
        }
    }

    @Override
    public void showMaintenanceTips(int code) {
        // Taps are re-enabled before the toast, so the user can try another position.
        clickEnabled = true;
        ToastUtils.showToast(getActivity(), UIUtil.getString(getActivity(), R.string.mb_play_game_fix));
    }

    @Override
    public void showError(BaseBean _Data) {
        clickEnabled = true;
        RequestErrorTipsManager.showErrorTips(getActivity(), _Data);
    }
}
