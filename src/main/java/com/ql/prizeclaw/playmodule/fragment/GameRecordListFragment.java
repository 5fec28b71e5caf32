/*
 * Shows a paged list of game records for one game type and lets the user open an appeal, or its
 * feedback, from a row. The game type comes from the arguments and selects the presenter, the
 * record id sent with an appeal, and the empty-state text. Event bus messages update appeal state
 * and the active flag the adapter uses to decide whether an appeal can start. For type 4, each
 * non-empty load also starts a one-second timer on the main thread. The timer advances row
 * timestamps, pauses rows whose window has passed and refreshes the list when one expires exactly.
 */
package com.ql.prizeclaw.playmodule.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ql.prizeclaw.commen.base.BasePresenterListFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.base.IRefreshView;
import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.commen.event.GameRecordEvent;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.entiy.GameRecordInfo;
import com.ql.prizeclaw.mvp.presenter.GameRecordPresenter;
import com.ql.prizeclaw.mvp.presenter.HwGameRecordPresenter;
import com.ql.prizeclaw.playmodule.R;
import com.ql.prizeclaw.playmodule.adapter.IGameRecordStatusView;
import com.ql.prizeclaw.playmodule.dialog.GameComplainDetailDialog;
import com.ql.prizeclaw.playmodule.dialog.GameRecordFeedDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class GameRecordListFragment extends BasePresenterListFragment<GameRecordInfo> {

    /**
     * Read from the arguments bundle. It is 0 when absent, which matches none of the 1 to 4 cases
     * below.
     */
    protected int gameType;
    private int status;
    /**
     * Row index of the appeal being filed, or -1. It is reset whenever the list reloads or the
     * status changes, since the index would then no longer point at the same record.
     */
    private int complainPosition = -1;
    private Disposable timer;

    private void startTimer() {
        // Disposing any earlier subscription first keeps a reload from running two tickers that
        // would each add a second per tick.
        stopTimer();
        timer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (getAdapter() == null) return;
                        List<GameRecordInfo> datas = getAdapter().getData();
                        if (datas.isEmpty()) return;
                        int count = datas.size();
                        // Only the first 20 rows are advanced; rows further down keep their loaded
                        // timestamps.
                        for (int i = 0; i < count && i < 20; i++) {
                            GameRecordInfo info = datas.get(i);
                            // Paused rows and rows with a nonzero callback flag stay frozen.
                            if (info.isPause() || info.getHas_callback() != 0) continue;
                            info.setNow_timestamp(info.getNow_timestamp() + 1);
                            //超出有效时间则暂停，刚好到期时刷新列表
                            if (info.getEnd_time() + 60 - info.getNow_timestamp() < 0) {
                                info.setPause(true);
                            }else if (info.getEnd_time() + 60 - info.getNow_timestamp() == 0){
                                getListViewHolder().autoRefresh();
                            }
                            // The "update-time" payload asks RecyclerView for a partial rebind of
                            // the row. The row is still notified on the tick that pauses it.
                            getAdapter().notifyItemChanged(i, "update-time");
                        }
                    }
                });
    }

    private void stopTimer() {
        if (timer != null) {
            // Nulling the field after dispose lets startTimer and onDestroy call this repeatedly
            // with no effect.
            timer.dispose();
            timer = null;
        }
    }

    /**
     * Clears the pause flag on any type-4 row still inside its window, so reloaded rows with time
     * left tick again. Rows at exactly 0 or below keep whatever flag they had.
     */
    private void refreshPauseState(List<GameRecordInfo> data) {
        if (gameType == 4 && !ListUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                GameRecordInfo info = data.get(i);
                if (info.getEnd_time() + 60 - info.getNow_timestamp() > 0) info.setPause(false);
            }
        }
    }

    @Override
    public void readArguments(Bundle bundle) {
        // Layout settings are applied only if the list holder already exists at this point.
        if (getListViewHolder() != null) {
            getListViewHolder().setLayoutType(1);
            getListViewHolder().setOrientation(1);
            getListViewHolder().setDividerSize(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12));
        }
        if (getArguments() != null) {
            gameType = getArguments().getInt("extra_game_type", 0);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter must also implement IGameRecordStatusView, or this cast throws.
        IGameRecordStatusView gameRecordStatusView = (IGameRecordStatusView) getAdapter();
        GameRecordInfo gameRecordInfo = (GameRecordInfo) getAdapter().getItem(position);
        if (view.getId() == R.id.fl_complain && gameRecordInfo != null) {
            //已申诉
            if (gameRecordInfo.getAppealed() == 1){
                if (gameRecordInfo.getResult()!=1){//未反馈申诉详情
                    // An appeal already filed opens its feedback dialog unless result is 1. Once
                    // result is 1, taps on the appeal area do nothing.
                    GameRecordFeedDialog.newInstance(gameRecordInfo).show2(getFragmentManager());
                }
            }else if (gameRecordStatusView.isActive()) {
                complainPosition = position;
                int rid = 0;
                // Each game type sends a different record id; an unknown type leaves rid at 0.
                switch (gameType) {
                    case 1:
                        rid = gameRecordInfo.getCrid();
                        break;
                    case 2:
                        rid = gameRecordInfo.getPrid();
                        break;
                    case 3:
                        rid = gameRecordInfo.getBgrid();
                        break;
                    case 4:
                        rid = gameRecordInfo.getHrid();
                        break;
                }
                GameComplainDetailDialog.newInstance(rid, gameType).show2(getFragmentManager());
            }

        }
    }

    /**
     * The stored value takes effect on the next onListLoaded, where 1 makes appeals active.
     */
    public void setStatus(int position) {
        status = position;
    }

    @Override
    public IBasePresenter tryLazyLoad() {
        // Type 4 uses the HW presenter. Every other type, including the default 0, uses the common
        // one.
        if (gameType == 4) {
            return new HwGameRecordPresenter(getListViewHolder(), gameType);
        }
        return new GameRecordPresenter(getListViewHolder(), gameType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and released in onDestroy, so both event handlers receive
        // messages for the whole fragment lifetime, not only while visible.
        EventProxy.registerSafely(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventProxy.unregisterSafely(this);
        // An interval keeps emitting until disposed, so the ticker must be stopped here or it
        // keeps touching this fragment's adapter.
        stopTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameRecordEvent event) {
        switch (event.getCode()) {
            case "game_record_complain_success":
                // Only the saved row of the matching game type is updated, so a success event from
                // another list is ignored.
                if (complainPosition != -1 && event.getGame_type() == gameType) {
                    GameRecordInfo info = (GameRecordInfo) getAdapter().getItem(complainPosition);
                    if (getAdapter()!=null&& info!=null){
                        // Setting appealed 1 with result 1 means later taps on this row open no
                        // dialog.
                        info.setAppealed(1);
                        info.setResult(1);
                        getAdapter().notifyDataSetChanged();
                        complainPosition = -1;
                    }
                }
                break;
            case "game_record_complain_status_change":
                // The pending row is dropped and the new status is pushed to the adapter at once,
                // so rows redraw their appeal state without a reload.
                complainPosition = -1;
                status = event.getStatus();
                ((IGameRecordStatusView) getAdapter()).setActiveStatus(event.getStatus() == 1);
                getAdapter().notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected IRefreshView createRefreshView() {
        return getListViewHolder();
    }

    @Override
    public List<GameRecordInfo> filterLoadData(List<GameRecordInfo> pageList) {
        // Pause flags are reset before the base filter, so newly paged rows still in their window
        // resume ticking.
        refreshPauseState(pageList);
        return super.filterLoadData(pageList);
    }

    @Override
    public List<GameRecordInfo> filterRefreshData(List<GameRecordInfo> pageList) {
        // Same pause reset as for paged loads.
        refreshPauseState(pageList);
        return super.filterRefreshData(pageList);
    }

    @Override
    public void onListLoaded(List<GameRecordInfo> data) {
        // Skips all work once detached, since the inflating and resource lookups below need a
        // context.
        if (getContext() == null||getAdapter()==null) return;
        // An index taken from the previous data is invalid after a load.
        complainPosition = -1;
        ((IGameRecordStatusView) getAdapter()).setActiveStatus(status == 1);
        // An empty result shows a per-type empty message and stretches the list to fill its parent
        // with a transparent background. A filled result wraps the list to its content over the
        // rect_wihte_4 background.
        if (ListUtils.isEmpty(data)) {
            View emptyView = View.inflate(getContext(), R.layout.app_list_game_record_empty, null);
            TextView tvDes = (TextView) emptyView.findViewById(R.id.tv_des);
            if (tvDes!=null){
                switch (gameType){
                    case 1:
                        tvDes.setText(UIUtil.getString(getActivity(), R.string.app_game_record_list_empty_wwj));
                        break;
                    case 2:
                        tvDes.setText(UIUtil.getString(getActivity(), R.string.app_game_record_list_empty_push));
                        break;
                    case 3:
                        tvDes.setText(UIUtil.getString(getActivity(), R.string.app_game_record_list_empty_pb));
                        break;
                    case 4:
                        tvDes.setText(UIUtil.getString(getActivity(), R.string.app_game_record_list_empty_hw));
                        break;
                }
            }

            // The RecyclerView's layout params must be RelativeLayout params, or this cast throws.
            RelativeLayout.LayoutParams recyclerViewParams = (RelativeLayout.LayoutParams) getRecyclerView().getLayoutParams();
            recyclerViewParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            getRecyclerView().setLayoutParams(recyclerViewParams);
            getRecyclerView().setBackgroundColor(UIUtil.getColor(getActivity(), R.color.transparent));

            getAdapter().setEmptyView(emptyView);
        } else {
            RelativeLayout.LayoutParams recyclerViewParams = (RelativeLayout.LayoutParams) getRecyclerView().getLayoutParams();
            recyclerViewParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            getRecyclerView().setLayoutParams(recyclerViewParams);
            getRecyclerView().setBackgroundResource(R.drawable.rect_wihte_4);
            // Only type 4 rows count down. The timer restarts on every non-empty load of that
            // type.
            if (gameType == 4) {
                refreshPauseState(data);
                startTimer();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GameMessageEvent event) {
        if ("global_action_hw_result_notinfication".equals(event.getCode())) {
            // A result notification reloads the list so new records and their timestamps appear.
            getListViewHolder().autoRefresh();
        }
    }
}
