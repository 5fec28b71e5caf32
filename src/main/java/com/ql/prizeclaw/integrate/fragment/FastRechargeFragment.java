/*
 * Shows a quick-recharge panel. It builds a list of payment methods (cash balance, Alipay, WeChat)
 * from locally read config and the user's cash balance, displays what the chosen package grants,
 * and on confirm posts a RechargeEvent carrying a RechargeInfo for another component to handle.
 * Arguments select which PaySettingInfoBean applies and are copied into the event's RechargeInfo.
 * loadData fills payTypes in loadPayOptions before setupRecyclerView hands that list to the
 * adapter. If userInfo has not arrived when loadPayOptions runs, no cash row is added, and
 * showUserInfo later only refreshes the text of a cash row that already exists. Item clicks update
 * both the row selection flags and rechargeInfo's paytype, which the confirm button reads.
 */
package com.ql.prizeclaw.integrate.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ql.prizeclaw.commen.base.BasePresenterCommonFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.RechargeEvent;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.NumberUtil;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.integrate.adapter.PayTypeAdapter;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.bean.PayTypeBean;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.PaySettingInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IUserInfoView;

import java.util.ArrayList;
import java.util.List;

public class FastRechargeFragment extends BasePresenterCommonFragment implements IUserInfoView {
    private RecyclerView recyclerView;
    private TextView backButton, goldText, extraGoldText, extraDiamondText;
    private View extraTicketView, extraDiamondTicketView, extraGoldLayout, extraDiamondLayout;
    /**
     * Built over the same payTypes list, so changes to that list or its beans show after
     * notifyDataSetChanged.
     */
    private BaseQuickAdapter adapter;
    private List<PayTypeBean> payTypes = new ArrayList<>();
    private PaySettingInfoBean paySetting;
    private RechargeInfo rechargeInfo;
    /**
     * 2 selects the diamonds settings and diamond text. 0 makes applyPaySetting post nothing.
     */
    private int rechargeType;
    private int rechargeOriginalType;
    private UserInfo_ userInfo;
    private UserInfoPresenter presenter;
    private int gameType;
    /**
     * 2 selects the pusher-contract settings, which take precedence over rechargeType.
     */
    private int fastRechargeType;
    private int fastRechargeUseTicketFlag;
    /**
     * Single selection: exactly the bean at position is flagged and its id becomes the paytype.
     * For example, with rows [cash, Alipay, WeChat], position 1 selects Alipay and sets paytype 2.
     */
    private void selectPayType(View view, int position) {
        for (int i = 0; i < payTypes.size(); i++) {
            PayTypeBean payTypeBean = payTypes.get(i);
            payTypeBean.setSelected(i == position);
            if (i == position) {
                rechargeInfo.setPaytype(payTypeBean.getId());
            }
        }
        adapter.notifyDataSetChanged();
    }

    public static FastRechargeFragment newInstance(int rechargeType, int rechargeOriginalType, int gameType, int fastRechargeType, int fastRechargeUseTicketFlag) {
        FastRechargeFragment f = new FastRechargeFragment();
        Bundle args = new Bundle();
        args.putInt("extra_game_type", gameType);
        args.putInt("extra_recharge_type", rechargeType);
        args.putInt("extra_recharge_original_type", rechargeOriginalType);
        args.putInt("extra_fast_recharge_type", fastRechargeType);
        args.putInt("extra_fast_recharge_use_ticket_flg", fastRechargeUseTicketFlag);
        f.setArguments(args);
        return f;
    }

    private void loadPayOptions() {
        // The config is read synchronously. If it is null, nothing is built, paySetting stays
        // null, and the confirm button only shows an error toast.
        ConfigInfoBean configInfoBean = new ConfigModelImpl().getConfigInfo();
        if (null != configInfoBean) {
            if(fastRechargeType == 2){
                paySetting = configInfoBean.getPusher_contract_fast_charge();
            }else{
                if (rechargeType == 2) {
                    paySetting = configInfoBean.getDiamonds_fast_charge();
                } else {
                    paySetting = configInfoBean.getFast_charge();
                }
            }
            rechargeInfo = new RechargeInfo(paySetting, rechargeType);
            // The ids 2 (Alipay), 1 (WeChat) and 3 (cash) are the paytype values the confirm
            // button accepts.
            PayTypeBean alipayPayType = new PayTypeBean(UIUtil.getString(getActivity(), R.string.app_pay_select_way_alipay), 2);
            PayTypeBean wechatPayType = new PayTypeBean(UIUtil.getString(getActivity(), R.string.app_pay_select_way_wx), 1);
            PayTypeBean cashPayType = new PayTypeBean(UIUtil.getString(getActivity(), R.string.app_pay_select_way_cash), 3);
            // The price is turned into a double so it can be compared with the cash balance.
            double price = Double.parseDouble(String.valueOf(rechargeInfo.getPrice()));
            // Cash is listed first when it covers the price, otherwise last
            if (AppControlManager.isCashPayEnabled() && null != userInfo && userInfo.getNow_cash() >= price) {
                cashPayType.setDes("(" + UIUtil.getFormatString(getActivity(), R.string.app_recharge_rmb, NumberUtil.formatNumber(userInfo.getNow_cash())) + ")");
                cashPayType.setActivity_paycash_gold(rechargeInfo.getActivity_paycash_gold());
                cashPayType.setActivity_paycash_gold_status(rechargeInfo.getActivity_paycash_gold_status());
                cashPayType.setActivity_paycash_diamonds(rechargeInfo.getActivity_paycash_diamonds());
                cashPayType.setActivity_paycash_diamonds_status(rechargeInfo.getActivity_paycash_diamonds_status());
                payTypes.add(cashPayType);
            }
            if(configInfoBean.getAlipay() == 1){
                payTypes.add(alipayPayType);
            }
            if(configInfoBean.getWxpay() == 1){
                payTypes.add(wechatPayType);
            }
            // This condition is the exact opposite of the first cash branch, so the cash row is
            // added at most once, with the same balance text and activity fields.
            if (AppControlManager.isCashPayEnabled() && null != userInfo && userInfo.getNow_cash() < price) {
                cashPayType.setDes("(" + UIUtil.getFormatString(getActivity(), R.string.app_recharge_rmb, NumberUtil.formatNumber(userInfo.getNow_cash())) + ")");
                cashPayType.setActivity_paycash_gold(rechargeInfo.getActivity_paycash_gold());
                cashPayType.setActivity_paycash_gold_status(rechargeInfo.getActivity_paycash_gold_status());
                cashPayType.setActivity_paycash_diamonds(rechargeInfo.getActivity_paycash_diamonds());
                cashPayType.setActivity_paycash_diamonds_status(rechargeInfo.getActivity_paycash_diamonds_status());
                payTypes.add(cashPayType);
            }
            // Default selection. Cash wins when it covers the price; otherwise Alipay is preferred
            // whenever it is enabled. For example, with Alipay 1, WeChat 1 and too little cash,
            // paytype becomes 2. With both flags 0 and no cash row, no branch sets paytype.
            if (AppControlManager.isCashPayEnabled() && null != userInfo && userInfo.getNow_cash() >= price) {
                rechargeInfo.setPaytype(3);
                cashPayType.setSelected(true);
            } else if(configInfoBean.getAlipay() == 0 && configInfoBean.getWxpay() == 1){
                wechatPayType.setSelected(true);
                rechargeInfo.setPaytype(1);
            } else if(configInfoBean.getAlipay() == 1 && configInfoBean.getWxpay() == 0){
                alipayPayType.setSelected(true);
                rechargeInfo.setPaytype(2);
            }else if(configInfoBean.getAlipay() == 1 && configInfoBean.getWxpay() == 1){
                alipayPayType.setSelected(true);
                rechargeInfo.setPaytype(2);
            }
            // A price of 0 or less shows a "no data" toast, but the extra rows and button text
            // below are still filled in.
            if (null != rechargeInfo && rechargeInfo.getPrice() > 0) {
                if (rechargeType == 2) {
                    goldText.setText(getString(R.string.app_recharge_select_diamond, rechargeInfo.getDiamonds()));
                } else {
                    goldText.setText(getString(R.string.app_recharge_select_gold, rechargeInfo.getGold()));
                }
                extraTicketView.setVisibility(rechargeInfo.getActivity_contract_status() == 1 ? View.VISIBLE : View.GONE);
            } else {
                ToastUtils.showToast(getActivity(), getString(R.string.app_pay_data_none));
            }
            // An extra reward row is shown only when its amount is nonzero.
            extraGoldLayout.setVisibility(rechargeInfo.getExtra_Gold() == 0 ? View.GONE : View.VISIBLE);
            extraDiamondLayout.setVisibility(rechargeInfo.getExtra_diamonds() == 0 ? View.GONE : View.VISIBLE);
            extraGoldText.setText(getString(R.string.app_recharge_select_extra_gold, rechargeInfo.getExtra_Gold()));
            extraDiamondText.setText(getString(R.string.app_recharge_select_extra_diamond, rechargeInfo.getExtra_diamonds()));
            backButton.setText(getString(R.string.app_recharge_sum_btn, rechargeInfo.getPrice()));
            extraTicketView.setVisibility(rechargeInfo.getActivity_contract_status() == 1 ? View.VISIBLE : View.GONE);
            extraDiamondTicketView.setVisibility(rechargeInfo.getActivity_contract_status() == 1 ? View.VISIBLE : View.GONE);
            // When both gold and diamond extras are present, only the gold ticket label stays
            // visible.
            if (rechargeInfo.getExtra_Gold() != 0 && rechargeInfo.getExtra_diamonds() != 0) {
                extraDiamondTicketView.setVisibility(View.GONE);
            }
        }
    }

    private void setupRecyclerView() {
        recyclerView.setNestedScrollingEnabled(false);
        // gameType 4 uses the horizontal item layout, matching the horizontal page chosen in
        // getLayoutId.
        adapter = new PayTypeAdapter(gameType == 4 ? R.layout.app_item_pay_type_hw : R.layout.app_item_pay_type, rechargeType, payTypes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.removeAllFooterView();
        // Exceptions from a selection are printed and swallowed, so a bad click cannot crash the
        // panel.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                selectPayType(view, position);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        if (getArguments() != null) {
            // Each value falls back to 0 when its key is absent.
            gameType = getArguments().getInt("extra_game_type", 0);
            rechargeType = getArguments().getInt("extra_recharge_type", 0);
            rechargeOriginalType = getArguments().getInt("extra_recharge_original_type", 0);
            fastRechargeType = getArguments().getInt("extra_fast_recharge_type", 0);
            fastRechargeUseTicketFlag = getArguments().getInt("extra_fast_recharge_use_ticket_flg", 0);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findView(R.id.btn_back).setOnClickListener((v) -> {
            // Blocks confirm when no settings loaded or the price is not positive.
            if (null == paySetting || rechargeInfo == null || rechargeInfo.getPrice() <= 0) {
                ToastUtils.showMessage(getActivity(), getString(R.string.app_pay_error_tips2));
                return;
            }
            if (rechargeInfo.getPaytype() == 1 || rechargeInfo.getPaytype() == 2 || rechargeInfo.getPaytype() == 3) {
                applyPaySetting(paySetting);
            } else {
                ToastUtils.showMessage(getActivity(), getString(R.string.app_pay_select_way));
            }
        });
        // Posts close first, then open, so the in-game recharge dialog replaces this panel.
        findView(R.id.tv_gold_more).setOnClickListener(view -> {
            EventProxy.post(new RechargeEvent("close_recharge_dialog_in_game"));
            EventProxy.post(new RechargeEvent("open_dialog_recharge_in_game"));
        });
    }

    @Override
    public int getLayoutId() {
        if(gameType == 4){
            return R.layout.app_fragment_pay_select_fast_recharge_horizontal;
        }
        return R.layout.app_fragment_pay_select_fast_recharge;
    }

    /**
     * presenter must exist here, since tryLazyLoad is the only place it is assigned.
     */
    @Override
    protected void loadData() {
        presenter.loadUserInfo();
        loadPayOptions();
        setupRecyclerView();
        presenter.loadUserInfo();
    }


    @Override
    public IBasePresenter tryLazyLoad() {
        presenter = new UserInfoPresenter(this);
        return null;
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) findView(R.id.recycler_view2);
        backButton = (TextView) findView(R.id.btn_back);
        goldText = (TextView) findView(R.id.tv_gold);
        extraGoldText = (TextView) findView(R.id.tv_extra_gold);
        extraDiamondText = (TextView) findView(R.id.tv_extra_diamond);
        extraTicketView = findView(R.id.tv_extra_ticket);
        extraDiamondTicketView = findView(R.id.tv_extra_diamond_ticket);
        extraGoldLayout = findView(R.id.layout_extra_gold);
        extraDiamondLayout = findView(R.id.layout_extra_diamond);
    }

    /**
     * Always stores the new userInfo, then rewrites the balance text of the row with id 3, if
     * there is one.
     */
    @Override
    public void showUserInfo(UserInfo_ userInfoBean) {
        userInfo = userInfoBean;
        if (null == adapter || ListUtils.isEmpty(adapter.getData())
                ) {
            return;
        }
        for (int i = 0; i < adapter.getData().size(); i++) {
            PayTypeBean payTypeBean = (PayTypeBean) adapter.getItem(i);
            if (null != payTypeBean && payTypeBean.getId() == 3) {
                payTypeBean.setDes("(" + UIUtil.getFormatString(getActivity(), R.string.app_recharge_rmb, NumberUtil.formatNumber(userInfo.getNow_cash())) + ")");
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The selected paytype is saved before rechargeInfo is rebuilt from the settings, then
     * restored along with the original type and ticket flag. When rechargeType is 0, the rebuilt
     * info is kept but no event is posted.
     */
    public void applyPaySetting(PaySettingInfoBean payWayInfoBean) {
        int payType = rechargeInfo.getPaytype();
        rechargeInfo = new RechargeInfo(payWayInfoBean, rechargeType);
        rechargeInfo.setRecharge_orginal_type(rechargeOriginalType);
        rechargeInfo.setTicket_use_flag(fastRechargeUseTicketFlag);
        rechargeInfo.setPaytype(payType);
        if(rechargeType != 0){
            EventProxy.post(new RechargeEvent("open_dialog_recharge_page", rechargeInfo));
        }
    }
}
