/*
 * Shows a grid of recharge packages for one recharge type. RechargeListPresenter loads the
 * packages into the list view holder, which also serves as the refresh view. Game type picks the
 * layout and the grid shape, and game type and recharge type are saved and restored across
 * recreation. Tapping a package posts a RechargeEvent that asks for the pay-way dialog, and a
 * ListRefreshEvent with the matching code triggers a reload. In check mode only the first package
 * is shown.
 */
package com.ql.prizeclaw.integrate.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ql.prizeclaw.commen.base.BasePresenterListFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.base.IRefreshView;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.commen.event.RechargeEvent;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.integrate.adapter.RechargeListAdapter;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.entiy.PaySettingInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;
import com.ql.prizeclaw.mvp.presenter.RechargeListPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值列表
 */
public class RechargeListFragment extends BasePresenterListFragment<PaySettingInfoBean> {

    //游戏类型
    private int gameType;

    //充值类型
    private int rechargeType;

    //充值来源
    private int rechargeOriginalType;

    /**
     * Layout by game type: -2 uses the activity layout, 4 uses the horizontal dialog, and any
     * other value uses the regular dialog.
     */
    @Override
    public int getLayoutId() {
        if (gameType == -2) {
            return R.layout.act_fragment_activity_recharge;
        } else if (gameType == 4) {
            return R.layout.act_fragment_dialog_recharge_horizontal;
        } else {
            return R.layout.act_fragment_dialog_recharge;
        }
    }

    @Override
    public IBasePresenter tryLazyLoad() {
        // The presenter is bound to the recharge type and fills the list view holder.
        return new RechargeListPresenter(rechargeType, getListViewHolder());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps game and recharge type across recreation; onCreate reads them back.
        if (null != outState) {
            outState.putInt("mGameType", gameType);
            outState.putInt("mRechargeType", rechargeType);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Values are restored ahead of the super.onCreate call.
        if (null != savedInstanceState) {
            gameType = savedInstanceState.getInt("mGameType");
            rechargeType = savedInstanceState.getInt("mRechargeType");
        }
        super.onCreate(savedInstanceState);
    }

    public static RechargeListFragment newInstance(int rType, int rOriginalType, int gameType) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_fragment_tag", rType);
        bundle.putInt("extra_recharge_original_type", rOriginalType);
        bundle.putInt("extra_game_type", gameType);
        RechargeListFragment fragment = new RechargeListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onListLoaded(List<PaySettingInfoBean> items) {
    }

    @Override
    public void readArguments(Bundle arguments) {
        // Defaults when a key is missing: game type 0, original type 0, recharge type 1.
        if (null != getArguments()) {
            gameType = getArguments().getInt("extra_game_type", 0);
            rechargeOriginalType = getArguments().getInt("extra_recharge_original_type", 0);
            rechargeType = getArguments().getInt("extra_fragment_tag", 1);
        }
        if (null != getListViewHolder()) {
            // Grid layout type 2 with 12dp gaps both ways: 5 columns for game type 4 and 3 columns
            // otherwise.
            getListViewHolder().setLayoutType(2);
            if (gameType == 4) {
                getListViewHolder().setSpanCount(5);
                getListViewHolder().setHorizontalSpace(UIUtil.getDimen(getActivity(), R.dimen.dp_12));
                getListViewHolder().setVerticalSpace(UIUtil.getDimen(getActivity(), R.dimen.dp_12));
            } else {
                getListViewHolder().setSpanCount(3);
                getListViewHolder().setHorizontalSpace(UIUtil.getDimen(getActivity(), R.dimen.dp_12));
                getListViewHolder().setVerticalSpace(UIUtil.getDimen(getActivity(), R.dimen.dp_12));
            }
        }
        // Enables event bus delivery so that onListRefresh receives refresh events.
        setEventBusEnabled(true);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A null item at the tapped position is ignored.
        PaySettingInfoBean paySettingInfoBean = (PaySettingInfoBean) getAdapter().getItem(position);
        if (null == paySettingInfoBean) {
            return;
        }
        openPayWayDialog(paySettingInfoBean);
    }

    @Override
    protected IRefreshView createRefreshView() {
        return getListViewHolder();
    }

    @Override
    public List<PaySettingInfoBean> convertData(List<PaySettingInfoBean> data) {
        // Null or empty data passes through unchanged.
        if (ListUtils.isEmpty(data)) {
            return data;
        }
        // Check mode cuts the list to its first entry; for example, 6 packages become 1.
        if (AppControlManager.isCheckMode()) {
            List<PaySettingInfoBean> list = new ArrayList<>();
            list.add(data.get(0));
            return list;
        }
        return super.convertData(data);
    }

    @Override
    public RechargeListAdapter createAdapter() {
        // Starts with no data; the adapter also receives the recharge and game types.
        return new RechargeListAdapter(null, rechargeType, gameType);
    }

    /**
     * 打开充值选择界面
     */
    private void openPayWayDialog(PaySettingInfoBean settingInfoBean) {
        // Ignores rapid repeat taps, and ignores recharge type 0 entirely.
        if (ClickUtil.isFastClick() || rechargeType == 0) {
            return;
        }
        // Wraps the package with recharge type and origin and posts it; the handler of this event
        // code opens the dialog.
        RechargeInfo rechargeInfo = new RechargeInfo(settingInfoBean, rechargeType);
        rechargeInfo.setRecharge_orginal_type(rechargeOriginalType);
        EventProxy.post(new RechargeEvent("open_dialog_recharge_select_payway_dialog", rechargeInfo));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListRefresh(ListRefreshEvent event) {
        // Drops events that arrive after destruction; only the recharge-list refresh code triggers
        // autoRefresh.
        if (destroyed) {
            return;
        }
        if ("notify_refresh_recharge_list".equals(event.getCode())) {
            getListViewHolder().autoRefresh();
        }
    }

}
