/*
 * Shows claw-machine rooms of one game type in a two-column grid, with a header holding the app
 * name, a winners text line and a banner image. convertData adds three extra rooms, built from the
 * first loaded room with fixed names, and then hands the extended list to the base class.
 * onListLoaded tags the loaded rooms with the game type and keeps that list as roomList. Room
 * status events change rooms in roomList and redraw the adapter. A tap asks MachineStatusPresenter
 * for the room's status, and onStartGame then opens the game by machine id.
 */
package com.ql.prizeclaw.b.home.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.game.activity.B_WawaGameActivity;
import com.ql.prizeclaw.b.home.B_MachineListAdapter;
import com.ql.prizeclaw.commen.base.BasePresenterListFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.base.IRefreshView;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.commen.event.MachiceStatusChangeEvent;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.ResourceUtil;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.glide.ImageUtil;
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

public class B_WaWaMachineListFragment extends BasePresenterListFragment<GameRoomInfo>
        implements IRoomStatusView {

    /**
     * Read from "extra_game_type", 0 if absent; status events are ignored for type 4.
     */
    protected int gameType;
    /**
     * Set false on tap and true again in every presenter callback, so only one status request runs
     * at a time.
     */
    protected boolean clickable = true;
    /**
     * Swapped, not filled, in onListLoaded: after a load it refers to the very list passed there.
     */
    protected List<GameRoomInfo> roomList = new ArrayList<>();
    /**
     * Set on each accepted tap; onStartGame here does not read it.
     */
    protected GameRoomInfo pendingRoom;
    private IRoomStatusPresenter statusPresenter;

    private ImageView bannerImage;
    private TextView hitUserText;

    /**
     * Fixed text that initView puts into the winners text view.
     */
    private String hitUserContent = "巴巴变 抓到娃娃 卡菲猫         小可爱 抓到娃娃 卡菲猫        我是小星 抓到娃娃 娃娃 Kitty        专业抓娃户 抓到娃娃 卡菲猫        O(∩_∩)O哈哈~ 抓到娃娃 卡菲猫        大神 抓到娃娃 新年泰迪熊        路人甲 抓到娃娃 娃娃 Kitty        女朋友 抓到娃娃 小刺猬        紫霞 抓到娃娃 娃娃 Kitty";

    public static B_WaWaMachineListFragment newInstance(int type) {
        B_WaWaMachineListFragment fragment = new B_WaWaMachineListFragment();
        Bundle args = new Bundle();
        args.putInt("extra_game_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Removes leading and trailing whitespace from the view's current text; the inner spacing
     * stays.
     */
    private void trimHitUserText() {
        String result = (String) hitUserText.getText();
        StringBuffer sb = new StringBuffer(result.trim());
        hitUserText.setText(sb.toString());
    }

    @Override
    public void readArguments(Bundle bundle) {
        // Two-column grid with 12dp gaps; skipped when the holder is null.
        if (getListViewHolder() != null) {
            getListViewHolder().setHorizontalSpace(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12));
            getListViewHolder().setVerticalSpace(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12));
            getListViewHolder().setSpanCount(2);
            getListViewHolder().setLayoutType(2);
            getListViewHolder().setLoadMoreMode(1);
        }
        // Needed for the @Subscribe methods to receive events.
        setEventBusEnabled(true);
        gameType = getArguments() != null ? getArguments().getInt("extra_game_type", 0) : 0;

    }

    @Override
    public void onItemClick(View view, int position) {
        // Runs on every tap, even one that is then ignored.
        ImManager.getInstance().connectIfDisconnected();
        GameRoomInfo room = (GameRoomInfo) getAdapter().getItem(position);
        if (room != null && clickable) {
            clickable = false;
            pendingRoom = room;
            int mid = room.getMid();
            // The request is keyed by mid; the answer arrives in onStartGame, showMaintenanceTips
            // or showError.
            statusPresenter.requestRoomStatus(mid, room.getType(), position);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_pkg_wwj_list;
    }

    @Override
    public IBasePresenter tryLazyLoad() {
        // Created here because onItemClick calls it; the list presenter goes to the base class.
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
    public List<GameRoomInfo> convertData(List<GameRoomInfo> data) {
        // Appends three new rooms copied from the first one; e.g. [R] becomes [R, R1, R2, R3].
        // Each copy takes R's type, status, mid, busid and cost, but not its location, and gets
        // its own fixed name. The copies are separate objects, so a later status change on R does
        // not reach them. Empty data gets nothing added.
        int size = 3;
        List<GameRoomInfo> list = new ArrayList<>();
        if (data.size() > 0) {
            for (int j = 0; j < size; j++) {
                GameRoomInfo room = data.get(0);
                GameRoomInfo mR = new GameRoomInfo();
                mR.setType(room.getType());
                mR.setStatus(room.getStatus());
                mR.setMid(room.getMid());
                mR.setBusid(room.getBusid());
                mR.setCost_gold(room.getCost_gold());
                switch (j) {
                    case 0:
                        mR.setName("角落生物");
                        list.add(mR);
                        break;
                    case 1:
                        mR.setName("新年泰迪熊");
                        list.add(mR);
                        break;
                    case 2:
                        mR.setName("小刺猬");
                        list.add(mR);
                        break;
                }
            }
        }
        // data is extended in place and then passed to the base conversion.
        data.addAll(list);
        return super.convertData(data);
    }

    @Override
    public void onListLoaded(List<GameRoomInfo> datas) {
        if (getRecyclerView() != null) {
            // Adds 12dp of top padding after each load.
            getRecyclerView().setPadding(0, UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12), 0, 0);
        }
        // Empties the previous list before roomList points at the new one.
        roomList.clear();

        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setType(gameType);
        }
        roomList = datas;
    }

    // @event 更新房间信息
    private void updateRoomStatus(MachiceStatusChangeEvent bean) {
        try {
            synchronized (this) {
                // Action 9 reloads the whole list instead of patching one room.
                if (bean.getRoomContent().getAction() == 9) {
                    getListViewHolder().autoRefresh();
                    return;
                }
                if (getAdapter() != null &&
                        bean.getRoomContent() != null) {
                    // Matches busid; only the first matching room changes: action 2 sets status 3,
                    // 3 sets 1, 8 sets 4. The adapter is redrawn even when nothing matched.
                    int mid = bean.getRoomContent().getBusid();
                    List<GameRoomInfo> data = roomList;
                    if (!ListUtils.isEmpty(data)) {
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
                    }
                    getAdapter().notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ((TextView) findView(R.id.tv_app_name)).setText(AppPackageInfoManager.getAppName());
        bannerImage = (ImageView) findView(R.id.iv_banner_img);
        hitUserText = (TextView) findView(R.id.hit_user_tv);
        // Both the text and the banner are set up only when the winners text view exists; the
        // banner gets 8dp rounded corners.
        if (hitUserText != null) {
            hitUserText.setText(hitUserContent);
            trimHitUserText();
            ImageUtil.loadRoundedImage(getContext(), ResourceUtil.getDimensionPixelSize(getContext(), R.dimen.dp_8), "http://oss.example/activity/2020-07-28/20200728134350364.jpeg", bannerImage);
        }
    }

    // @event 列表等需要刷新的 通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListRefresh(ListRefreshEvent event) {
        if (destroyed) return;
        switch (event.getCode()) {
            // The type-specific code refreshes only the list whose gameType equals the flag; the
            // general code refreshes every list.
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

    // @event 娃娃机状态更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusChangeEvent(MachiceStatusChangeEvent bean) {
        // Only the room-status code is handled, and never for game type 4.
        if ("game_update_machice_status".equals(bean.getCode()) && gameType != 4)
        {
            updateRoomStatus(bean);
        }
    }

    @Override
    public void showMaintenanceTips(int mid) {
        // Shows a short toast only, with no dialog, after re-enabling taps.
        clickable = true;

        ToastUtils.showShort(getActivity(),
                UIUtil.getString(getActivity(), R.string.mb_play_game_fix));
    }

    @Override
    public void onStartGame(int mid, int rmid, int position) {
        // Opens the game by mid alone, then allows taps again.
        B_WawaGameActivity.start(getActivity(), mid);
        clickable = true;
    }

    @Override
    public void showError(BaseBean bean) {
        // Re-enables taps so the user can retry after the error tip.
        clickable = true;
        RequestErrorTipsManager.showError(getActivity(), bean);
    }

}
