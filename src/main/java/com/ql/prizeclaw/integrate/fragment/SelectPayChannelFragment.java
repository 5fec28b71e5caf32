/*
 * Pay-method picker for one recharge package, passed in as a RechargeInfo. It shows the amounts
 * bought and any extras, fetches user info through UserInfoPresenter, and builds the method list
 * from the local config and the user's cash balance. Each method carries an id, 1 for WeChat, 2
 * for Alipay and 3 for cash. The chosen id is written into rechargeInfo's paytype, whether it
 * comes from the default or from a tap. The confirm button posts a RechargeEvent with rechargeInfo
 * only when paytype is 1, 2 or 3. The payTypes list backs the adapter and is filled after the
 * adapter is created.
 */
package com.ql.prizeclaw.integrate.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import com.ql.prizeclaw.mvp.model.entiy.RechargeInfo;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IUserInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开选择支付方式界面
 */
public class SelectPayChannelFragment extends BasePresenterCommonFragment implements IUserInfoView {

    private RecyclerView payTypeRecycler;

    private int gameType;

    private View extraTicketLayout;

    private View extraDiamondTicketLayout;

    private RechargeInfo rechargeInfo;

    private int rechargeType;

    private UserInfoPresenter userInfoPresenter;

    /**
     * Given to payTypeAdapter; initPayTypes appends to it, and onPayTypeSelected flips selection
     * flags on its items.
     */
    private List<PayTypeBean> payTypes = new ArrayList<>();

    private PayTypeAdapter payTypeAdapter;

    /**
     * Latest user info from showUserInfo; while it is null, initPayTypes offers no cash method.
     */
    private UserInfo_ userInfo;

    /**
     * The package is stored as a Parcelable in the arguments and read back in readArguments
     * together with the game type.
     */
    public static SelectPayChannelFragment newInstance(int rechargeOriginalType, int gameType, RechargeInfo rechargeInfo) {
        SelectPayChannelFragment selectPayChannelFragment = new SelectPayChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_game_type", gameType);
        bundle.putInt("extra_recharge_original_type", rechargeOriginalType);
        bundle.putParcelable("extra_payway_selet_rechargeinfo", rechargeInfo);
        selectPayChannelFragment.setArguments(bundle);
        return selectPayChannelFragment;
    }

    @Override
    public int getLayoutId() {
        // Game type 4 uses the horizontal layout, as the recharge list does.
        if (gameType == 4) {
            return R.layout.app_fragment_pay_select_channel_horizontal;
        }
        return R.layout.app_fragment_pay_select_channel;
    }

    @Override
    protected void loadData() {
        TextView textView = (TextView) findView(R.id.btn_back);
        TextView tvGold = (TextView) findView(R.id.tv_gold);
        TextView tvExtraGold = (TextView) findView(R.id.tv_extra_gold);
        TextView tvDiamond = (TextView) findView(R.id.tv_extra_diamond);
        View extraGold = findView(R.id.layout_extra_gold);
        View extraDiamond = findView(R.id.layout_extra_diamond);
        // Amounts are shown only for a package with a positive price; otherwise a no-data toast
        // appears.
        if (null != rechargeInfo && rechargeInfo.getPrice() > 0) {
            // Recharge type 2 shows diamonds; every other type shows gold.
            if (rechargeType == 2) {
                tvGold.setText(getString(R.string.app_recharge_select_diamond, rechargeInfo.getDiamonds()));
            } else {
                tvGold.setText(getString(R.string.app_recharge_select_gold, rechargeInfo.getGold()));
            }
            // Each extra row is hidden when its amount is 0.
            extraGold.setVisibility(rechargeInfo.getExtra_Gold() == 0 ? View.GONE : View.VISIBLE);
            extraDiamond.setVisibility(rechargeInfo.getExtra_diamonds() == 0 ? View.GONE : View.VISIBLE);
            tvExtraGold.setText(getString(R.string.app_recharge_select_extra_gold, rechargeInfo.getExtra_Gold()));
            tvDiamond.setText(getString(R.string.app_recharge_select_extra_diamond, rechargeInfo.getExtra_diamonds()));
            // The button text includes the price.
            textView.setText(getString(R.string.app_recharge_sum_btn, Integer.valueOf(rechargeInfo.getPrice())));
            // Both ticket labels show when activity_contract_status is 1; the gold ticket label is
            // hidden again when the package has both extra gold and extra diamonds.
            extraTicketLayout.setVisibility(rechargeInfo.getActivity_contract_status() == 1 ? View.VISIBLE : View.GONE);
            extraDiamondTicketLayout.setVisibility(rechargeInfo.getActivity_contract_status() == 1 ? View.VISIBLE : View.GONE);
            if (rechargeInfo.getExtra_Gold() != 0 && rechargeInfo.getExtra_diamonds() != 0) {
                extraTicketLayout.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.showShortForced(getActivity(), getString(R.string.app_pay_data_none));
        }
        // User info is requested and methods are built whenever a package exists, even one with a
        // zero price.
        if (null != rechargeInfo) {
            userInfoPresenter.loadUserInfo();
            initPayTypes();
        }
    }

    @Override
    public IBasePresenter tryLazyLoad() {
        // Creates the presenter that loadData uses later, and returns null to the base class.
        userInfoPresenter = new UserInfoPresenter(this);
        return null;
    }

    @Override
    public void initView(View view) {
        // These layouts are kept in fields because loadData sets their visibility.
        extraTicketLayout = findView(R.id.tv_extra_ticket);
        extraDiamondTicketLayout = findView(R.id.tv_extra_diamond_ticket);
        payTypeRecycler = (RecyclerView) findView(R.id.recycler_view2);
        initRecyclerView();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findView(R.id.btn_back).setOnClickListener(v -> {
            if (rechargeInfo != null) {
                // Only ids 1, 2 and 3 count as a chosen method; any other paytype, such as one
                // never set by initPayTypes or a tap, gets a select-a-method toast.
                if (rechargeInfo.getPaytype() != 1 && rechargeInfo.getPaytype() != 2 && rechargeInfo.getPaytype() != 3) {
                    ToastUtils.showShort(getActivity(), getString(R.string.app_pay_select_way));
                } else {
                    EventProxy.post(new RechargeEvent("open_recharge_pay_channel_sellect", rechargeInfo));
                }
            } else {
                ToastUtils.showShort(getActivity(), getString(R.string.app_pay_error_tips2));
            }
        });
    }

    @Override
    public void readArguments(Bundle arguments) {
        if (null != getArguments()) {
            rechargeInfo = getArguments().getParcelable("extra_payway_selet_rechargeinfo");
            gameType = getArguments().getInt("extra_game_type", 0);
            if (null != rechargeInfo) {
                // The recharge type comes from the package itself.
                rechargeType = rechargeInfo.getRecharge_type();
            }
        }
    }

    /**
     * 初始化支付方式RV
     */
    private void initRecyclerView() {
        payTypeRecycler.setNestedScrollingEnabled(false);
        // The item layout follows the same game type 4 rule as the fragment layout.
        payTypeAdapter = new PayTypeAdapter(gameType == 4 ? R.layout.app_item_pay_type_hw : R.layout.app_item_pay_type, rechargeType, payTypes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        payTypeRecycler.setLayoutManager(layoutManager);
        payTypeRecycler.setAdapter(payTypeAdapter);
        payTypeAdapter.removeAllFooterView();
        // Exceptions raised during a selection are printed and swallowed.
        payTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                onPayTypeSelected(view, position);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * 初始化支付方式
     */
    private void initPayTypes() {
        ConfigModelImpl configModel = new ConfigModelImpl();
        // Without a locally stored config, no methods are added and paytype is left as it was.
        ConfigInfoBean localConfigInfo = configModel.getConfigInfo();
        if (null != localConfigInfo) {
            PayTypeBean payTypeWxChat = new PayTypeBean(UIUtil.getString(getActivity(), R.string.app_pay_select_way_alipay), 2);//支付宝
            PayTypeBean payTypeWechat = new PayTypeBean(UIUtil.getString(getActivity(), R.string.app_pay_select_way_wx), 1);//微信支付
            PayTypeBean cashWechat = new PayTypeBean(UIUtil.getString(getActivity(), R.string.app_pay_select_way_cash), 3);
            // Price as a double, for comparison with the cash balance.
            double price = Double.parseDouble(String.valueOf(rechargeInfo.getPrice()));
            // An SVIP user whose cash covers the price gets cash listed first, with the package's
            // cash bonus fields copied onto it.
            if (AppControlManager.isSvipUser() && userInfo != null && userInfo.getNow_cash() >= price) {
                cashWechat.setDes("(" + UIUtil.formatString(getActivity(), R.string.app_recharge_rmb, NumberUtil.format(userInfo.getNow_cash())) + ")");
                cashWechat.setActivity_paycash_gold(rechargeInfo.getActivity_paycash_gold());
                cashWechat.setActivity_paycash_gold_status(rechargeInfo.getActivity_paycash_gold_status());
                cashWechat.setActivity_paycash_diamonds(rechargeInfo.getActivity_paycash_diamonds());
                cashWechat.setActivity_paycash_diamonds_status(rechargeInfo.getActivity_paycash_diamonds_status());
                payTypes.add(cashWechat);
            }
            //支付宝是否开启
            if (localConfigInfo.getAlipay() == 1) {
                payTypes.add(payTypeWxChat);
            }
            //微信支付是否开启
            if (localConfigInfo.getWxpay() == 1) {
                payTypes.add(payTypeWechat);
            }

            // A balance below the price still lists cash, but last; for example, a balance of 5
            // against a price of 6 gives Alipay, WeChat, cash.
            if (AppControlManager.isSvipUser() && userInfo != null && userInfo.getNow_cash() < price) {
                cashWechat.setDes("(" + UIUtil.formatString(getActivity(), R.string.app_recharge_rmb, NumberUtil.format(userInfo.getNow_cash())) + ")");
                cashWechat.setActivity_paycash_gold(rechargeInfo.getActivity_paycash_gold());
                cashWechat.setActivity_paycash_gold_status(rechargeInfo.getActivity_paycash_gold_status());
                cashWechat.setActivity_paycash_diamonds(rechargeInfo.getActivity_paycash_diamonds());
                cashWechat.setActivity_paycash_diamonds_status(rechargeInfo.getActivity_paycash_diamonds_status());
                payTypes.add(cashWechat);
            }

            // Default choice: affordable cash wins; otherwise the only enabled wallet is chosen,
            // or Alipay when both are enabled; with neither enabled, no default is set.
            if (AppControlManager.isSvipUser() && userInfo != null && userInfo.getNow_cash() >= price) {
                //默认选第一个
                rechargeInfo.setPaytype(3);
                cashWechat.setSelected(true);
            } else if (localConfigInfo.getAlipay() == 0 && localConfigInfo.getWxpay() == 1) {//默认选第一个
                payTypeWechat.setSelected(true);
                rechargeInfo.setPaytype(1);
            } else if (localConfigInfo.getAlipay() == 1 && localConfigInfo.getWxpay() == 0) {
                payTypeWxChat.setSelected(true);
                rechargeInfo.setPaytype(2);
            } else if (localConfigInfo.getAlipay() == 1 && localConfigInfo.getWxpay() == 1) {
                payTypeWxChat.setSelected(true);
                rechargeInfo.setPaytype(2);
            }
        }
    }

    /**
     * 选择支付方式
     */
    private void onPayTypeSelected(View view, int position) {
        // Exactly one item ends up selected, the tapped one, and its id becomes the paytype.
        for (int i = 0; i < payTypes.size(); i++) {
            PayTypeBean item = payTypes.get(i);
            item.setSelected(i == position);
            if (i == position) {
                rechargeInfo.setPaytype(item.getId());
            }
        }
        // A full refresh lets every row redraw its selection state.
        payTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showUserInfo(UserInfo_ userInfo) {
        this.userInfo = userInfo;
        // Stores the info first, then returns if there are no rows yet to update.
        if (null == payTypeAdapter || null == userInfo || ListUtils.isEmpty(payTypeAdapter.getData())) {
            return;
        }
        for (int i = 0; i < payTypeAdapter.getData().size(); i++) {
            PayTypeBean item = payTypeAdapter.getItem(i);
            if (null == item) {
                continue;
            }
            // Updates the balance text on the cash row only.
            if (item.getId() == 3) {
                item.setDes("(" + UIUtil.formatString(getActivity(), R.string.app_recharge_rmb, NumberUtil.format(userInfo.getNow_cash())) + ")");
                payTypeAdapter.notifyDataSetChanged();
            }
        }
    }

}
