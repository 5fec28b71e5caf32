/*
 * Screen that shows exchangeable card options in a grid, lets the user pick one, and exchanges it
 * against the cash balance. The list presenter fills the list holder; filterLoadData pre-selects
 * the first option and onItemClick moves the selection. The user info presenter supplies the
 * balance through showUserInfo, and the confirm button compares it with the selected card's price
 * before asking the exchange presenter to exchange. After a successful exchange it posts balance
 * and list refresh events, and account change events trigger a reload of user info.
 */
package com.ql.prizeclaw.kgold;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterListActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.base.IRefreshView;
import com.ql.prizeclaw.commen.event.AcountInfoChangeEvent;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.commen.event.MainMessageEvent;
import com.ql.prizeclaw.commen.event.UserBalanceChangeEvent;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.NumberUtil;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.me.adapter.ExchangeJDCardAdapter;
import com.ql.prizeclaw.mvp.model.entiy.JDCardInfo;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.ExchangeJDCardSettingListPresenter;
import com.ql.prizeclaw.mvp.presenter.ExchangeJdCardPresenter;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IExchangeJDCardView;
import com.ql.prizeclaw.mvp.view.IUserInfoView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter path under which this screen can be opened by route.
 */
@Route(path = "/app/ExchangeJDCardActivity")
public class ExchangeJDCardActivity 
        extends BasePresenterListActivity<JDCardInfo> 
        implements IUserInfoView, IExchangeJDCardView, View.OnClickListener {

    private TextView cashText;

    private UserInfoPresenter userInfoPresenter;
    private ExchangeJdCardPresenter exchangePresenter;

    /**
     * Stays null until showUserInfo delivers data; until then the confirm button does nothing.
     */
    private UserInfo_ userInfo;
    /**
     * Kept in step with whichever list item carries the selected flag.
     */
    private JDCardInfo selectedCard;

    public static void start(Activity context) {
        context.startActivity(new Intent(context, ExchangeJDCardActivity.class));
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.tv_ack).setOnClickListener(this);
    }

    @Override
    public void readArguments(Bundle mArgument) {
        super.readArguments(mArgument);
        if (getListViewHolder() != null ){
            // Configures the list holder before any data loads: layout type 2, span count 2, and
            // 12dp spacing both horizontally and vertically.
            getListViewHolder().setLayoutType(2);
            getListViewHolder().setSpanCount(2);
            getListViewHolder().setHorizontalSpace(UIUtil.getDimension(getActivity(), R.dimen.dp_12));
            getListViewHolder().setVerticalSpace(UIUtil.getDimension(getActivity(), R.dimen.dp_12));
        }
        // Event bus registration is needed for onAccountInfoChanged to receive events; getLayoutId
        // enables it too.
        setEventBusEnabled(true);
    }

    @Override
    public List<JDCardInfo> filterLoadData(List<JDCardInfo> list) {
        // A null or empty list is returned unchanged, and selectedCard keeps whatever value it
        // had. Example: for [A, B, C], A is flagged selected and becomes selectedCard.
        if (ListUtils.isEmpty(list)) {
            return list;
        }
        JDCardInfo info = list.get(0);
        info.setSelected(true);
        selectedCard = info;
        return super.filterLoadData(list);
    }

    @Override
    public void initView(View mRootView) {
        super.initView(mRootView);
        cashText = (TextView) findViewById(R.id.tv_cash);
    }

    @Override
    public int getLayoutId() {
        setEventBusEnabled(true);
        return R.layout.app_activity_kgold_jd_card_exchange;
    }

    @Override
    public IBasePresenter createPresenter() {
        // The two helper presenters are created here and released in onDestroy; only the list
        // presenter is returned as the screen's main presenter.
        userInfoPresenter = new UserInfoPresenter(this);
        exchangePresenter = new ExchangeJdCardPresenter(this);
        return new ExchangeJDCardSettingListPresenter(getListViewHolder());
    }

    @Override
    protected IRefreshView createRefreshView() {
        return getListViewHolder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.tv_ack:
                // Ignored until both the balance and a selection exist.
                if (userInfo == null || selectedCard == null) {
                    break;
                }
                // Example: now_cash 100 with price 100 calls exchangeJdCard; now_cash 50 with
                // price 100 shows the insufficient funds toast.
                if (userInfo.getNow_cash() >= selectedCard.getPrice()) {
                    exchangePresenter.exchangeJdCard(selectedCard);
                } else {
                    ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.app_withdraw_not_sufficient_funds));
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells other listeners on the event bus that this page has been entered.
        EventProxy.post(new MainMessageEvent("notify_mian_enter_page"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the presenters makes later event callbacks skip them through their null checks.
        if (userInfoPresenter != null){
            userInfoPresenter.destroy();
            userInfoPresenter = null;
        }
        if (exchangePresenter != null){
            exchangePresenter.destroy();
            exchangePresenter = null;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Collapsing gives a negative offset. Until its magnitude reaches the total scroll range
        // the toolbar uses bg_color, and the selected flag stops the color from being reset on
        // every callback. Example: range 200, offset -150 gives bg_color, offset -200 gives white.
        // An offset of 0 always takes the first branch, even when the range is 0.
        if (Math.abs(offset) < appBarLayout.getTotalScrollRange() || offset == 0) {
            if (!appBarLayout.isSelected()) {
                if (toolbarContainer != null ) toolbarContainer.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.bg_color));
                appBarLayout.setSelected(true);
            }
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
            appBarLayout.setSelected(false);
            if ( toolbarContainer != null ) toolbarContainer.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.white));
        }
    }

    @Override
    public ExchangeJDCardAdapter createAdapter() {
        // The adapter starts with no data; the list presenter supplies items later.
        return new ExchangeJDCardAdapter(R.layout.app_item_kgold_jd_card_exchange, null);
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        // Uses userInfoPresenter without a null check, so createPresenter must already have run
        // when the context is attached.
        userInfoPresenter.requestUserInfo();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Afterward exactly the clicked position is flagged selected and every other item is
        // cleared, followed by a full redraw.
        selectedCard = (JDCardInfo)getAdapter().getItem(position);
        if (selectedCard != null) {
            List<JDCardInfo> list = getAdapter().getData();
            if (!ListUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelected(i == position);
                }
            }
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void showUserInfo(UserInfo_ userInfo) {
        this.userInfo = userInfo;
        // Shows the current cash formatted by NumberUtil inside the withdraw cash string.
        cashText.setText(getString(R.string.app_withdraw_now_cash, NumberUtil.format(userInfo.getNow_cash())));
    }

    /**
     * 用户信息变化的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountInfoChanged(AcountInfoChangeEvent msg) {
        // Only the "user_info_refresh_load_local" code triggers a reload; all other codes are
        // ignored.
        if ("user_info_refresh_load_local".equals(msg.getCode())) {
            if (userInfoPresenter != null) {
                userInfoPresenter.loadUserInfo();
            }
        }
    }

    @Override
    public void showExchangeSuccess() {
        // Notifies other screens that the balance and the lists changed; this screen's selection
        // is left as it was.
        EventProxy.post(new UserBalanceChangeEvent("update_user_balance_data"));
        EventProxy.post(new ListRefreshEvent("notify_refresh_without_list"));
        ToastUtils.showShort(getActivity(), "兑换成功，请在兑换记录中查看");
    }

}
