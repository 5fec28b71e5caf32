/*
 * Shows a two-column list of game rooms for one game type. It also has entry points to the lucky
 * pan, rank, invite and daily sign screens, and a banner that cycles through fixed notification
 * entries. Rooms loaded by AllMachineListPresenter pass through convertData, filterRefreshData or
 * filterLoadData, which stamp each room with gameType and copy it into roomList. The EventBus
 * handlers change roomList and push it back to the adapter through refreshList. A tap asks
 * MachineStatusPresenter for the room's status. canClick blocks more taps until onStartGame,
 * showMaintenanceTips or showError answers, and pendingRoom carries the tapped room to
 * onStartGame.
 */
package com.ql.prizeclaw.d.home.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.b.game.dialog.B_MaintainMachineTipsDialog;
import com.ql.prizeclaw.b.home.B_MachineListAdapter;
import com.ql.prizeclaw.commen.base.BasePresenterListFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.base.IRefreshView;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.commen.event.MachiceStatusChangeEvent;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.commen.widget.MyUpMarqueeTextView;
import com.ql.prizeclaw.d.R;
import com.ql.prizeclaw.d.game.view.D_HalloweenGameActivity;
import com.ql.prizeclaw.d.invite.view.D_InviteActivity;
import com.ql.prizeclaw.d.rank.view.D_RankActivity;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.manager.AppPackageInfoManager;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;
import com.ql.prizeclaw.mvp.model.entiy.NotificationInfoBean;
import com.ql.prizeclaw.mvp.presenter.AllMachineListPresenter;
import com.ql.prizeclaw.mvp.presenter.IRoomStatusPresenter;
import com.ql.prizeclaw.mvp.presenter.MachineStatusPresenter;
import com.ql.prizeclaw.mvp.view.IRoomStatusView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class D_MachineHWListFragment extends BasePresenterListFragment<GameRoomInfo> implements IRoomStatusView{


    /**
     * The marquee banner; it calls the listener set in startNotificationScroll each time it needs
     * the next entry.
     */
    private MyUpMarqueeTextView notificationView;
    private NotificationInfoBean currentNotification;
    /**
     * Is false while a room status request is pending. Each of the three presenter callbacks sets
     * it back to true.
     */
    private boolean canClick = true;
    private static final String EXTRA_GAME_TYPE = "extra_game_type";
    /**
     * Comes from the arguments. Type 4 uses location-based status updates and an extra refresh in
     * loadData, and types 5 and 2 react to the global refresh event.
     */
    private int gameType;
    /**
     * Stored by refreshList so the event handlers re-render with the last value passed.
     */
    private boolean showAll = true;
    /**
     * Working copy of the shown rooms. The status handlers change its entries in place, and
     * refreshList hands it to the adapter.
     */
    private List<GameRoomInfo> roomList = new ArrayList<>();
    /**
     * Created in tryLazyLoad, so item clicks rely on the lazy load having run.
     */
    private IRoomStatusPresenter roomStatusPresenter;
    /**
     * The room from the last accepted tap, read by onStartGame to get the room's location.
     */
    private GameRoomInfo pendingRoom;
    public static D_MachineHWListFragment newInstance(int gameType) {
        D_MachineHWListFragment fragment = new D_MachineHWListFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_GAME_TYPE, gameType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        // Gives a two-column grid with 12dp gaps, including the edges. Enabling EventBus here lets
        // the @Subscribe methods below receive events.
        if (getListViewHolder() != null) {
            getListViewHolder().setHorizontalSpace(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12));
            getListViewHolder().setVerticalSpace(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12));
            getListViewHolder().setLayoutType(2);
            getListViewHolder().setSpanCount(2);
            getListViewHolder().setIncludeEdge(true);
        }
        setEventBusEnabled(true);
        // With no arguments the type is 0, which matches none of the special types 2, 4 or 5.
        gameType = getArguments() != null ? getArguments().getInt(EXTRA_GAME_TYPE, 0) : 0;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Reconnects the IM link before anything else, so it is attempted even when the tap is
        // later ignored.
        ImManager.getInstance().connectIfDisconnected();
        GameRoomInfo itemBean = (GameRoomInfo) getAdapter().getItem(position);
        if (itemBean == null) {
            return;
        }
        // A second tap while a request is pending is dropped. The adapter position is passed to
        // the presenter, which hands it back in onStartGame.
        if (canClick) {
            canClick = false;
            pendingRoom = itemBean;
            roomStatusPresenter.requestRoomStatus(itemBean.getHmid(), itemBean.getType(), position);
        }
    }
    @Override
    public void initListeners() {
        super.initListeners();
        findView(R.id.layout_lucky).setOnClickListener(view -> {
            D_LuckyPanActivity.start(getActivity());
        });
        findView(R.id.layout_rank).setOnClickListener(view -> {
            D_RankActivity.start(getActivity());
        });
        findView(R.id.layout_score_invite).setOnClickListener(view -> {
            D_InviteActivity.start(getActivity());
        });
        findView(R.id.iv_sign).setOnClickListener(view -> {
            // The sign dialog is shown with the child fragment manager, so its lifetime follows
            // this fragment.
            D_OneTodaySignDialog.newInstance().show2(getChildFragmentManager());
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.md_hw_machice_fragment_ad;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Only type 4 starts an explicit pull-to-refresh after the base loading.
        if (getListViewHolder() != null && gameType == 4) {
            getListViewHolder().autoRefresh();
        }
    }

    @Override
    public IBasePresenter tryLazyLoad() {
        // Both presenters are made here. The status presenter reports to this fragment as
        // IRoomStatusView, and the list presenter is given the list holder as its view.
        roomStatusPresenter = new MachineStatusPresenter(this);
        return new AllMachineListPresenter(gameType, getListViewHolder());
    }

    @Override
    protected IRefreshView createRefreshView() {
        return getListViewHolder();
    }

    /**
     * Makes only the first setNotifications call start the scroll. Later calls swap the list and
     * reset the index, and the existing listener picks them up because it reads the fields.
     */
    private boolean isFirstNotification = true;
    /**
     * Finds rooms with the event's busid, then, among them, those at the event's location. Action
     * 2 sets location_status 3, action 10 sets it to 1, and any other action changes nothing but
     * still refreshes. For example, busid 7, location 2 and action 2 mark every roomList entry
     * with busid 7 and location 2 as 3.
     */
    private void onRoomLocationChanged(MachiceStatusChangeEvent event) {
        try {
            // Both status handlers lock on the fragment before touching roomList.
            synchronized (D_MachineHWListFragment.this) {
                if (getAdapter() == null || event.getRoomContent() == null)
                    return;
                int busid = event.getRoomContent().getBusid();//房间id
                int location = event.getRoomContent().getLocation();  //位置id
                List<GameRoomInfo> data = roomList;
                List<GameRoomInfo> sameDatas = new ArrayList<>();
                if (!ListUtils.isEmpty(data)) {
                    for (int i = 0; i < data.size(); i++) {
                        GameRoomInfo aData = data.get(i);
                        if (aData.getBusid() == busid) {
                            sameDatas.add(aData);
                        }
                    }
                    for (int i = 0; i < sameDatas.size(); i++) {
                        GameRoomInfo aData = sameDatas.get(i);
                        if (aData.getLocation() == location) {
                            if (event.getRoomContent().getAction() == 2) {
                                aData.setLocation_status(3);
                            } else if (event.getRoomContent().getAction() == 10) {
                                aData.setLocation_status(1);
                            }
                        }
                    }
                    // Refreshes only when roomList has entries, using the last showAll value.
                    refreshList(showAll);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting null first makes the adapter drop its old data before roomList is set again, so the
     * changed entries are bound anew.
     */
    public void refreshList(boolean showAll) {
        this.showAll = showAll;
        if (getAdapter() != null) {
            getAdapter().setNewData(null);
            if (showAll) {
                getAdapter().setNewData(roomList);
            } else {
                getAdapter().setNewData(roomList);
            }
        }
    }

    /**
     * Shows the entry at index mod size, then advances the index. The listener repeats this for
     * each later step. With 7 entries, index 9 shows entry 2. The listener checks for an empty
     * list before the modulo, while the first call relies on setNotifications having passed a
     * list.
     */
    public void startNotificationScroll() {
        currentNotification = notifications.get(notificationIndex % notifications.size());
        if (currentNotification != null) {
            showNotification(currentNotification);
        }
        notificationIndex++;
        notificationView.setOnListener(() -> {
            if(ListUtils.isEmpty(notifications)){
                return;
            }
            currentNotification = notifications.get(notificationIndex % notifications.size());
            if (currentNotification != null) {
                showNotification(currentNotification);
            }
            notificationIndex++;
        });
    }

    /**
     * Each loaded page is appended to roomList after being stamped with gameType.
     */
    @Override
    public List<GameRoomInfo> filterLoadData(List<GameRoomInfo> datas) {
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setType(gameType);
        }
        roomList.addAll(datas);
        return datas;
    }


    /**
     * Refreshed data is also appended to roomList without clearing it first.
     */
    @Override
    public List<GameRoomInfo> filterRefreshData(List<GameRoomInfo> datas) {
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setType(gameType);
        }
        roomList.addAll(datas);
        return datas;
    }
    /**
     * Replaced by setNotifications; read by startNotificationScroll and its listener.
     */
    private List<NotificationInfoBean> notifications = new ArrayList<>();
    private int notificationIndex = 0;
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        TextView title = (TextView) findView(R.id.tv_app_name);
        title.setText(AppPackageInfoManager.getAppName());
        notificationView = (MyUpMarqueeTextView) findView(R.id.mtv_notification);
        // This local list shadows the field and reaches it through setNotifications, which also
        // starts the scroll with these seven entries.
        List<NotificationInfoBean> notifications = new ArrayList<>();
        notifications.add(new NotificationInfoBean("  清风  ", " 202 "));
        notifications.add(new NotificationInfoBean("  小可爱美美  ", " 108 "));
        notifications.add(new NotificationInfoBean("  你是大笨猪  ", " 150 "));
        notifications.add(new NotificationInfoBean("  神抓  ", " 86 "));
        notifications.add(new NotificationInfoBean("  木头  ", " 323 "));
        notifications.add(new NotificationInfoBean("  小不点猪猪  ", " 265 "));
        notifications.add(new NotificationInfoBean("  梅子  ", " 211 "));
        setNotifications(notifications);
    }

    /**
     * A null list is ignored. Otherwise the list is replaced and the index restarts at 0.
     */
    public void setNotifications(List<NotificationInfoBean> notifications) {
        if (notifications != null) {
            this.notifications = notifications;
            notificationIndex = 0;
            if (isFirstNotification) {
                startNotificationScroll();
            }
            isFirstNotification = false;
        }
    }

    /**
     * Fills empty name, nickname or time with *** so the spans below never have a zero-length
     * source. Span positions assume the formatted text is content1, then the nickname, then
     * content_dd, then the name. If content1 has 3 chars and the nickname 6, the nickname is
     * coloured from 3 to 9. With content_dd at 2 chars, the name's span starts at 11. A span
     * outside the text is caught and logged.
     */
    private void showNotification(NotificationInfoBean model) {
        if (TextUtils.isEmpty(model.getName())) {
            model.setName("***");
        }
        if (TextUtils.isEmpty(model.getNickname())) {
            model.setNickname("***");
        }
        if (TextUtils.isEmpty(model.getTime())) {
            model.setTime("***");
        }
        try {
            String content2 = UIUtil.formatString(getActivity(), R.string.md_main_notification_text_wwj, model.getNickname(), String.valueOf(model.getName()));
            String content1 = UIUtil.getString(getActivity(), R.string.md_main_notification_wwjtext1);
            String content_dd = UIUtil.getString(getActivity(), R.string.md_main_notification_wwjtext2);
            int sp1 = content1.length();
            SpannableString colorString = new SpannableString(content2);
            colorString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.push_chat_name1)), sp1, sp1 + model.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int sp_dd = sp1 + model.getNickname().length() + content_dd.length();
            colorString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.push_chat_name1)), sp_dd, sp_dd + model.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            notificationView.setText(colorString);
            notificationView.setNotification(model);
        } catch (Exception e) {
            TLog.logInfoWithLabel("error", e.getMessage());
        }
    }

    /**
     * Pads short lists to six entries, as in the comment below. Rooms A and B become A, B, A, A,
     * A, A. Six or more rooms are kept as they are, and an empty list gives an empty result.
     * roomList is then replaced with the shown list, so padded copies point to the same first-room
     * object.
     */
    @Override
    public List<GameRoomInfo> convertData(List<GameRoomInfo> datas) {
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setType(gameType);
        }
        // pad lists shorter than 6 entries with the first room
        List<GameRoomInfo> showDatas = new ArrayList<>();
        if (!ListUtils.isEmpty(datas)) {
            if (datas.size() < 6) {
                for (int i = 0; i < 6; i++) {
                    if (i <= (datas.size() - 1)) {
                        showDatas.add(datas.get(i));
                    } else {
                        showDatas.add(datas.get(0));
                    }
                }
            } else {
                showDatas.addAll(datas);
            }
        }
        roomList.clear();
        for (int i = 0; i < showDatas.size(); i++) {
            showDatas.get(i).setType(gameType);
        }
        roomList.addAll(showDatas);
        return showDatas;
    }

    @Override
    public void onListLoaded(List<GameRoomInfo> list) {
        if (getRecyclerView() != null) {
            // Adds 12dp of top padding once data has loaded; the loaded list itself is not used.
            getRecyclerView().setPadding(0, UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12), 0, 0);
        }
    }

    @Override
    public B_MachineListAdapter createAdapter() {
        return new B_MachineListAdapter(this, null);
    }

    @Override
    public void showMaintenanceTips(int code) {
        // Re-enables taps before showing the maintenance dialog; the code argument is not used.
        canClick = true;
        B_MaintainMachineTipsDialog.newInstance(UIUtil.getString(getActivity(), R.string.mb_play_game_fix), UIUtil.getString(getActivity(), R.string.mb_play_dialog_game_fix_content1), 1).show2(getFragmentManager());
    }


    /**
     * Action 9 reloads the whole list. Otherwise the first room with the event's busid gets status
     * 3 for action 2, 1 for action 3 or 4 for action 8. The break stops the search at the first
     * match, and the list is refreshed whether or not a match was found.
     */
    private void onRoomStatusChanged(MachiceStatusChangeEvent event) {
        try {
            synchronized (D_MachineHWListFragment.this) {
                if (event.getRoomContent().getAction() == 9) {
                    getListViewHolder().autoRefresh();
                } else {
                    if (getAdapter() == null || event.getRoomContent() == null)
                        return;
                    int busid = event.getRoomContent().getBusid();
                    List<GameRoomInfo> data = roomList;
                    if (!ListUtils.isEmpty(data)) {
                        for (int i = 0; i < data.size(); i++) {
                            GameRoomInfo itemBean = data.get(i);
                            if (busid == itemBean.getBusid()) {
                                if (event.getRoomContent().getAction() == 2) {
                                    itemBean.setStatus(3);
                                } else if (event.getRoomContent().getAction() == 3) {
                                    itemBean.setStatus(1);
                                } else if (event.getRoomContent().getAction() == 8) {
                                    itemBean.setStatus(4);
                                }
                                break;
                            }
                        }
                        refreshList(showAll);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartGame(int roomId, int gameType, int position) {
        // The room id comes from the presenter and the location from the tapped room. Taps are
        // re-enabled even when no room was pending.
        GameRoomInfo item = pendingRoom;
        if (item != null) {
            D_HalloweenGameActivity.start(getActivity(), roomId, item.getLocation());
        }
        canClick = true;
    }

    @Override
    public void showError(BaseBean error) {
        // Re-enables taps before the shared handler shows the request error.
        canClick = true;
        RequestErrorTipsManager.showError(getActivity(), error);
    }

    /**
     * Runs on the main thread. The typed refresh applies only when the event's flag equals this
     * fragment's gameType, while the plain refresh applies to every instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListRefreshEvent(ListRefreshEvent event) {
        if (destroyed) {
            return;
        }
        switch (event.getCode()) {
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

    /**
     * Type 4 sends both the status update and the hw result event to the location handler, and
     * other types send the status update to the status handler. The global refresh reloads only
     * types 5 and 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusChangeEvent(MachiceStatusChangeEvent event) {
        switch (event.getCode()) {
            case "game_update_machice_status":
                if (gameType == 4) {
                    onRoomLocationChanged(event);
                } else {
                    onRoomStatusChanged(event);
                }
                break;
            case "global_machice_list_refresh_data":
                if (gameType == 5 || gameType == 2) {
                    getListViewHolder().autoRefresh();
                }
                break;
            case "global_action_hw_result_notinfication":
                if (gameType == 4) {
                    onRoomLocationChanged(event);
                }
                break;
        }
    }
}
