/*
 * Hosts a tabbed recharge pager whose tabs come from TabRechargeDialogPresenter, keyed by the
 * recharge origin type. Three factories fill the arguments, onBindArguments reads them,
 * createPresenter builds the presenter, and onViewReady loads the tabs after a short delay.
 * showTabs hands the result to the base class, and createFragment maps each tab position to a
 * recharge list, fast recharge or pay channel fragment. Event bus handlers close the dialog on
 * exchange success or an in-game close request. They also forward pay channel choices to the
 * listener and save the chosen recharge type.
 */
package com.ql.prizeclaw.integrate.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.base.BaseCommonFragment;
import com.ql.prizeclaw.commen.base.BaseVpDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.RechargeEvent;
import com.ql.prizeclaw.commen.event.SnabarNotificationEvent;
import com.ql.prizeclaw.commen.listener.OnRechargeWaySelectedListener;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.integrate.fragment.FastRechargeFragment;
import com.ql.prizeclaw.integrate.fragment.RechargeListFragment;
import com.ql.prizeclaw.integrate.fragment.SelectPayChannelFragment;
import com.ql.prizeclaw.mvp.model.bean.RechargeConfig;
import com.ql.prizeclaw.mvp.model.bean.TabBean;
import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;
import com.ql.prizeclaw.mvp.presenter.TabRechargeDialogPresenter;
import com.ql.prizeclaw.mvp.view.ITabView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VpRechargeDialog extends BaseVpDialogFragment implements ITabView {
    /**
     * Bound in initView; createFragment writes to it, so fragments must be created after initView.
     */
    private TextView titleText;

    private TabRechargeDialogPresenter tabPresenter;

    private int gameType;
    private int rechargeOriginalType;

    /**
     * Both are only passed through to FastRechargeFragment, for positions 7, 8 and 9.
     */
    private int fastRechargeType;
    private int useTicketFlag;

    /**
     * Only the pay channel fragments at positions 11 to 13 receive it; it is null unless
     * newInstanceWithRechargeInfo was used.
     */
    private RechargeInfo rechargeInfo;

    /**
     * Not stored in arguments, so it must be set again on a recreated dialog.
     */
    private OnRechargeWaySelectedListener rechargeWaySelectedListener;

    /**
     * Leaves fast type, ticket flag and RechargeInfo unset, so they read as 0, 0 and null.
     */
    public static VpRechargeDialog newInstance(int gameType,int rechargeOriginalType) {
        VpRechargeDialog rechargeDialog = new VpRechargeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_game_type", gameType);
        bundle.putInt("extra_recharge_original_type", rechargeOriginalType);
        rechargeDialog.setArguments(bundle);
        return rechargeDialog;
    }

    public static VpRechargeDialog newInstanceWithRechargeInfo(int gameType,int rechargeOriginalType,RechargeInfo rechargeInfo) {
        VpRechargeDialog rechargeDialog = new VpRechargeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_game_type", gameType);
        bundle.putInt("extra_recharge_original_type", rechargeOriginalType);
        bundle.putParcelable("extra_payway_selet_rechargeinfo", rechargeInfo);
        rechargeDialog.setArguments(bundle);
        return rechargeDialog;
    }

    /**
     * Supplies the fast recharge type and ticket flag that FastRechargeFragment needs.
     */
    public static VpRechargeDialog newFastInstance(int gameType,int rechargeOriginalType,int fastRechargeType,int useTicketFlag) {
        VpRechargeDialog rechargeDialog = new VpRechargeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_game_type", gameType);
        bundle.putInt("extra_recharge_original_type", rechargeOriginalType);
        bundle.putInt("extra_fast_recharge_type", fastRechargeType);
        bundle.putInt("extra_fast_recharge_use_ticket_flg", useTicketFlag);
        rechargeDialog.setArguments(bundle);
        return rechargeDialog;
    }

    public void setRechargeWaySelectedListener(OnRechargeWaySelectedListener rechargeWaySelectedListener) {
        this.rechargeWaySelectedListener = rechargeWaySelectedListener;
    }

    @Override
    public void onPrepareView(Bundle bundle) {
        super.onPrepareView(bundle);
        // Restores the game type saved under mGameType by onSaveInstanceState.
        if (null != bundle) {
            gameType = bundle.getInt("mGameType");
        }
    }

    @Override
    public void onBindArguments(Bundle arguments) {
        super.onBindArguments(arguments);
        if (getArguments()!=null){
            gameType = getArguments().getInt("extra_game_type",0);
            rechargeOriginalType = getArguments().getInt("extra_recharge_original_type",0);
            fastRechargeType = getArguments().getInt("extra_fast_recharge_type",0);
            useTicketFlag = getArguments().getInt("extra_fast_recharge_use_ticket_flg",0);
            rechargeInfo = getArguments().getParcelable("extra_payway_selet_rechargeinfo");
        }
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(view -> dismiss());
    }

    @Override
    public int getLayoutId() {
        // Game type 4 uses the horizontal layout; every other value uses the vertical one.
        if (gameType == 4){
            return R.layout.act_dialog_vp_recharge_horizontal;
        }
        return R.layout.act_dialog_vp_recharge;
    }

    @Override
    public BaseCommonFragment createFragment(int position) {
        // Each branch sets the title and hides the tab strip. Positions 1 and 3 give recharge
        // lists of kinds 1 and 2, positions 7 and 9 give fast recharge kind 1, and 8 gives kind 2.
        // Example: position 8 returns FastRechargeFragment.newInstance(2, 8, gameType,
        // fastRechargeType, useTicketFlag) with the fast2 title.
        if (position == 3) {
            titleText.setText(AppContextIUtil.getContext().getString(R.string.app_tab_recharge_fast));
            tabLayout.setVisibility(View.GONE);
            return RechargeListFragment.newInstance(2,position,gameType);
        }else if (position == 1) {
            titleText.setText(AppContextIUtil.getContext().getString(R.string.app_tab_recharge_fast));
            tabLayout.setVisibility(View.GONE);
            return RechargeListFragment.newInstance(1,position,gameType);
        } else if (position == 7) {
            titleText.setText(AppContextIUtil.getContext().getString(R.string.app_tab_recharge_fast2));
            tabLayout.setVisibility(View.GONE);
            return FastRechargeFragment.newInstance(1,position,gameType,fastRechargeType,useTicketFlag);
        }else if (position == 8) {
            titleText.setText(AppContextIUtil.getContext().getString(R.string.app_tab_recharge_fast2));
            tabLayout.setVisibility(View.GONE);
            return FastRechargeFragment.newInstance(2,position,gameType,fastRechargeType,useTicketFlag);
        }else if (position == 9) {
            titleText.setText(AppContextIUtil.getContext().getString(R.string.app_tab_recharge_fast2));
            tabLayout.setVisibility(View.GONE);
            return FastRechargeFragment.newInstance(1,position,gameType,fastRechargeType,useTicketFlag);
        }else if (position == 11) {
            titleText.setText(AppContextIUtil.getContext().getString(R.string.app_tab_pay_way));
            tabLayout.setVisibility(View.GONE);
            // Positions 11, 12 and 13 differ only in the position passed on; all carry the same
            // RechargeInfo.
            return SelectPayChannelFragment.newInstance(position,gameType,rechargeInfo);
        } else if (position == 12) {
            titleText.setText(AppContextIUtil.getContext().getString(R.string.app_tab_pay_way));
            tabLayout.setVisibility(View.GONE);
            return SelectPayChannelFragment.newInstance(position,gameType,rechargeInfo);
        } else if (position == 13) {
            titleText.setText(AppContextIUtil.getContext().getString(R.string.app_tab_pay_way));
            tabLayout.setVisibility(View.GONE);
            return SelectPayChannelFragment.newInstance(position,gameType,rechargeInfo);
        }
        // Any unlisted position, such as 0, falls back to a kind 1 recharge list with the fast
        // recharge title.
        titleText.setText(AppContextIUtil.getContext().getString(R.string.app_tab_recharge_fast));
        tabLayout.setVisibility(View.GONE);
        return RechargeListFragment.newInstance(1,position,gameType);
    }

    @Override
    public IBasePresenter createPresenter() {
        // The tabs loaded depend on the origin type read in onBindArguments, so arguments must be
        // bound before this runs.
        tabPresenter = new TabRechargeDialogPresenter(rechargeOriginalType,this);
        return null;
    }

    @Override
    public void showTabs(List<TabBean> data) {
        setTabs(data);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // The load is delayed by 600 ms through the close button's handler and skipped if the
        // dialog was destroyed in the meantime, so no tabs are set on a dead view.
        findView(R.id.iv_close).postDelayed(() -> {
            if (!destroyed) {
                tabPresenter.loadTabs();
            }
        }, 600);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != outState) {
            outState.putInt("mGameType", gameType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSnackbarNotification(SnabarNotificationEvent event) {
        // Each of the three exchange success notices closes the dialog; other codes are ignored.
        if (event.getCode().equals("score_exchange_gold_success_notinfication_tips")){
            dismiss();
        }else if (event.getCode().equals("cash_exchange_diamond_success_notinfication_tips")){
            dismiss();
        }else if (event.getCode().equals("cash_exchange_diamond_gold_success_notinfication_tips")){
            dismiss();
        }
    }
    @Override
    public void initView(View root) {
        super.initView(root);
        titleText = root.findViewById(R.id.tv_title);
        playSlideAnimation(root);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeEvent(RechargeEvent event) {
        // Events arriving after destruction are dropped.
        if (!destroyed) {
            switch (event.getCode()) {
                case "close_recharge_dialog_in_game":
                    dismiss();
                    break;
                case "open_recharge_pay_channel_sellect":
                    // Pay channel choices are forwarded only for origin types 11, 12 and 13. If
                    // there is no listener or the event carries no RechargeInfo, an error toast is
                    // shown instead.
                    if (rechargeOriginalType==13||rechargeOriginalType==11||rechargeOriginalType==12){
                        if (rechargeWaySelectedListener!=null&&event.getRechargeInfo()!=null){
                            rechargeWaySelectedListener.onRechargeWaySelected(event.getRechargeInfo(),new RechargeConfig(getActivity().getClass().getSimpleName()));
                        }else {
                            ToastUtils.showShort(getActivity(),getString(R.string.app_pay_error_tips2));
                        }
                    }
                    break;
                case "open_recharge_page":
                    if (event.getRechargeInfo()!=null){
                        RechargeInfo rechargeInfo = event.getRechargeInfo();
                        if (tabPresenter!=null&&rechargeInfo!=null){
                            // Stores the selected recharge type in the presenter; an event without
                            // RechargeInfo does nothing.
                            tabPresenter.saveRechargeType(rechargeInfo.getRecharge_type());
                        }
                    }
                    break;
            }
        }
    }
}
