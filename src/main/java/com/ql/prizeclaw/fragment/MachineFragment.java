/*
 * Runs the home tab: a pull-to-refresh screen with a collapsing app bar, a banner carousel, a
 * horizontal rank strip, a sliding message badge, a one-line barrage of win notices, and a view
 * pager whose pages are MachineListFragment instances. initView looks up the views and, 800 ms
 * later, asks TabMachinePresenter for tabs, which come back through showTabs into the base pager.
 * loadData starts the banner, rank and message requests, and the presenters answer through
 * showBanners, showRankList and showHomeMessage. EventBus handlers, switched on in readArguments,
 * trigger reloads, ticket jumps and barrage entries. loadData and the callbacks use views set in
 * initView and presenters built in initPresenter, so both must run first.
 */
package com.ql.prizeclaw.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvivia.gallery.library.views.BannerView;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.adapter.BannerPagerAdapter;
import com.ql.prizeclaw.adapter.RankListAdapter;
import com.ql.prizeclaw.commen.base.BaseVpFragment;
import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.commen.event.HomeMessageEvent;
import com.ql.prizeclaw.commen.event.JumpEvent;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.commen.event.SnabarNotificationEvent;
import com.ql.prizeclaw.commen.event.UserBalanceChangeEvent;
import com.ql.prizeclaw.commen.listener.OnLoginRefreshView;
import com.ql.prizeclaw.commen.listener.OnTabChangeRefreshView;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.commen.widget.BarrageView;
import com.ql.prizeclaw.config.ProtocolConfig;
import com.ql.prizeclaw.dialog.HomeMessageDialog;
import com.ql.prizeclaw.kgold.ActiveKgoldUserTipsDialog;
import com.ql.prizeclaw.kgold.KryptonGoldBalanceRecordActivity;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.AppPackageInfoManager;
import com.ql.prizeclaw.manager.BannerJumpManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.me.invite.view.InviteShareActivity;
import com.ql.prizeclaw.mvp.model.bean.RoomContent;
import com.ql.prizeclaw.mvp.model.bean.TabBean;
import com.ql.prizeclaw.mvp.model.entiy.BannerConfigBean;
import com.ql.prizeclaw.mvp.model.entiy.BookMachineTicketMessage;
import com.ql.prizeclaw.mvp.model.entiy.CompetitorBean;
import com.ql.prizeclaw.mvp.model.entiy.HomeMessageBean;
import com.ql.prizeclaw.mvp.model.entiy.NotificationInfoBean;
import com.ql.prizeclaw.mvp.presenter.BannersConfigPresenter;
import com.ql.prizeclaw.mvp.presenter.BookMachineTicketMessagePresenter;
import com.ql.prizeclaw.mvp.presenter.HomeMessagePresenter;
import com.ql.prizeclaw.mvp.presenter.HomeRankListPresenter;
import com.ql.prizeclaw.mvp.presenter.TabMachinePresenter;
import com.ql.prizeclaw.mvp.view.IBannerConfigView;
import com.ql.prizeclaw.mvp.view.IBookMachineTicketMessageView;
import com.ql.prizeclaw.mvp.view.IHomeMessageView;
import com.ql.prizeclaw.mvp.view.IHomeRankListView;
import com.ql.prizeclaw.mvp.view.ITabView;
import com.ql.prizeclaw.webmodule.web.WebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for five presenters and also listens for login and tab-change refreshes,
 * pull-to-refresh and app bar scrolling, so most of its public methods are callbacks driven from
 * outside.
 */
public class MachineFragment extends BaseVpFragment<MachineListFragment> implements IHomeRankListView, ITabView, IBannerConfigView, OnLoginRefreshView, OnTabChangeRefreshView, IHomeMessageView, IBookMachineTicketMessageView, OnRefreshListener, AppBarLayout.OnOffsetChangedListener {
    private RecyclerView awardListView;
    private RankListAdapter rankListAdapter;
    private BannerView bannerView;
    private BarrageView barrageView;
    private View rankInfoLayout;
    private BannerPagerAdapter bannerPagerAdapter;
    private TabMachinePresenter tabMachinePresenter;
    private BannersConfigPresenter bannersConfigPresenter;
    private HomeRankListPresenter homeRankListPresenter;
    private HomeMessagePresenter homeMessagePresenter;
    private BookMachineTicketMessagePresenter bookMachineTicketMessagePresenter;
    /**
     * Starts at 2 and follows the selected page through onPageChanged. onRefresh sends it with the
     * list refresh event.
     */
    private int currentTabId = 2;
    /**
     * Created once and never reassigned. The banner adapter is built on this same list, and the
     * click handler reads from it by position, so it is refilled in place rather than replaced.
     */
    private List<BannerConfigBean> bannerConfigs;
    private View messageLayout;
    private View messageDot;
    /**
     * Holds the last message passed to showHomeMessage. Tapping the message layout opens the
     * dialog only when this is non-null.
     */
    private HomeMessageBean homeMessage;
    private View tabLayout2;
    private View statusBarPlace;
    private AppBarLayout appBarLayout;

    public MachineFragment() {
        bannerConfigs = new ArrayList<>();
    }


    /**
     * Sets the rank strip to scroll horizontally. The adapter starts with no data, and
     * showRankList fills it later.
     */
    private void initRankList() {
        rankListAdapter = new RankListAdapter(this, R.layout.act_item_home_ranking, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        awardListView.setLayoutManager(linearLayoutManager);
        awardListView.setAdapter(rankListAdapter);
        rankListAdapter.removeAllFooterView();

    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // Turns on event delivery so the @Subscribe handlers at the end of this class receive
        // events.
        setEventBusEnabled(true);
    }

    @Override
    public void showBanners(List<BannerConfigBean> bannerConfigs, int code) {
        // Refills the shared list. When the input is null or empty, one blank BannerConfigBean is
        // added so the adapter still has a page. For example, an empty result leaves a list of
        // size 1.
        this.bannerConfigs.clear();
        if (!ListUtils.isEmpty(bannerConfigs)) {
            this.bannerConfigs.addAll(bannerConfigs);
        } else {
            this.bannerConfigs.add(new BannerConfigBean());
        }
        // Only the first call sets up the carousel: spacing, a roll interval of 3 and the click
        // handler. Later calls push the refilled list into the existing adapter and notify the
        // view.
        if (bannerPagerAdapter == null) {
            bannerPagerAdapter = new BannerPagerAdapter(this.bannerConfigs, getActivity());
            bannerView.setAdapter(bannerPagerAdapter, true)
                    .setPageSpacing(0, 16)
                    .setRollInterval(3)
                    .attachBannerView().setOnClickBannerListener(position -> {

                // Checks the clicked position against the current list size before reading from
                // it. A blank placeholder bean still reaches the jump call with its own uri.
                if (position < MachineFragment.this.bannerConfigs.size()) {
                    BannerConfigBean check = MachineFragment.this.bannerConfigs.get(position);
                    if (check != null) {
                        BannerJumpManager.handleBannerJump((AppCompatActivity) getActivity(), check.getUri());
                    }
                }
            });
        } else {
            bannerPagerAdapter.setNewData(this.bannerConfigs);
            bannerView.notifyDataChanged();
        }

        // Tests the parameter, not the field, so the placeholder page added for empty input never
        // makes the banner visible.
        if (!ListUtils.isEmpty(bannerConfigs)) {
            bannerView.setVisibility(View.VISIBLE);

        } else {
            bannerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void initListeners() {
        super.initListeners();
        ((SmartRefreshLayout) findView(R.id.refresh_layout)).setOnRefreshListener(this);
        findView(R.id.layout_score_exchange).setOnClickListener(view -> {
            // SVIP users go straight to the default web page. Other users get the activation tips
            // dialog instead.
            if (AppControlManager.isSvipUser()) {
                WebViewActivity.start(getActivity(), ProtocolConfig.defaultUrl());
            } else {
                ActiveKgoldUserTipsDialog.newInstance().show2(getChildFragmentManager());
            }
        });
        findView(R.id.layout_cash).setOnClickListener(view -> KryptonGoldBalanceRecordActivity.start(getActivity()));
        findView(R.id.layout_score_invite).setOnClickListener(view -> InviteShareActivity.start(getActivity()));
        findView(R.id.layout_task_center).setOnClickListener(view -> WebViewActivity.start(getActivity(), ProtocolConfig.taskCenterUrl()));
        findView(R.id.layout_recharge_rank).setOnClickListener(view -> WebViewActivity.start(getActivity(), ProtocolConfig.rechargeRankUrl()));
        findView(R.id.layout_message).setOnClickListener(view -> {
            if (homeMessage != null) {
                showHomeMessageDialog(homeMessage);
            }
        });
    }

    @Override
    public void initPresenter() {
        tabMachinePresenter = new TabMachinePresenter(this);
        bannersConfigPresenter = new BannersConfigPresenter(this);
        homeRankListPresenter = new HomeRankListPresenter(this);
        homeMessagePresenter = new HomeMessagePresenter(this);
        bookMachineTicketMessagePresenter = new BookMachineTicketMessagePresenter(this);

    }

    @Override
    public void onPageChanged(int position) {
        // Reads the tabs held by the base class. A null entry leaves currentTabId at its previous
        // value.
        TabBean tabBean = tabs.get(position);
        if (tabBean != null) {
            this.currentTabId = tabBean.getId();
        }
    }

    @Override
    protected void loadData() {
        View container = findView(R.id.layout_activity);
        tabLayout2 = findView(R.id.layout_tab);
        statusBarPlace = findView(R.id.statusbar_place);
        appBarLayout = (AppBarLayout) findView(R.id.app_barlayout);
        // Registered here and removed in onDestroy, so scroll callbacks stop once the fragment is
        // destroyed.
        appBarLayout.addOnOffsetChangedListener(this);
        bannersConfigPresenter.loadBanners(1);
        homeRankListPresenter.loadRankList();
        homeMessagePresenter.loadHomeMessage();
        // In check mode the activity container, message badge and barrage are hidden.
        // onGameMessageEvent also drops push results in that mode, so no barrage items arrive.
        if (AppControlManager.isCheckMode()) {
            container.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
            barrageView.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            messageLayout.setVisibility(View.VISIBLE);
            barrageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTabs(List<TabBean> tabs) {
        // Hands the tabs to the base class, which builds the pages through createFragment.
        setTabs(tabs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields may still be null if the fragment is destroyed before initView or loadData
        // has run.
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
        if (barrageView != null) {
            barrageView.onDestroy();
        }
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The offset i is 0 when the bar is fully expanded and grows more negative as it
        // collapses. Any position short of full collapse uses bg_color, and full collapse uses
        // white. For example, with a total range of 300, i = -120 gives bg_color and i = -300
        // gives white. The i == 0 test keeps bg_color when the total range is 0. The selected flag
        // stops the colors from being reset on every scroll step while the bar is partly open.
        if (i == 0 || (Math.abs(i) < appBarLayout.getTotalScrollRange())) {
            if (!appBarLayout.isSelected()) {
                tabLayout2.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.bg_color));
                statusBarPlace.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.bg_color));
                appBarLayout.setSelected(true);
            }
        } else {
            // Always true in this branch, so the white colors are applied on each callback at full
            // collapse.
            if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                appBarLayout.setSelected(false);
                tabLayout2.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.white));
                statusBarPlace.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.white));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            // Auto-roll stops while paused, and onResume starts it again, so the carousel does not
            // advance off screen.
            bannerView.stopRoll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (barrageView != null) {
            // The barrage is resumed here and torn down in onDestroy. This method does not pause
            // it.
            barrageView.onResume();
        }
        if (bannerView != null) {
            bannerView.startRoll();
        }
    }

    @Override
    public void onTabChangeRefresh() {
    }

    /**
     * Stores the position under "extra_list_position" in the arguments bundle, which the base
     * class reads through readArguments.
     */
    public static MachineFragment newInstance(int position) {
        MachineFragment MachineFragment = new MachineFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_list_position", position);
        MachineFragment.setArguments(bundle);
        return MachineFragment;
    }

    @Override
    public void onLoginRefresh(String event) {
        // Only the "login" event has an effect. The machine list refresh is posted at once, and
        // banners and messages reload 2000 ms later. The destroyed check is repeated inside the
        // delayed task because the fragment can be destroyed during the wait.
        if (destroyed) return;
        if ("login".equals(event)) {
            EventProxy.post(new ListRefreshEvent("notify_refresh_machice_list"));

            new Handler().postDelayed(() -> {
                if (destroyed) return;
                if (bannersConfigPresenter != null) {
                    bannersConfigPresenter.loadBanners(1);
                }
                if (homeMessagePresenter != null) {
                    homeMessagePresenter.loadHomeMessage();
                }
            }, 2000);

        }
    }

    @Override
    public MachineListFragment createFragment(int pos) {
        // Called by the base pager for each tab position to create that page.
        return MachineListFragment.newInstance(pos);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_home_vp_fragment;
    }


    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        awardListView = (RecyclerView) findView(R.id.rv_award_list);
        rankInfoLayout = findView(R.id.layout_rank_info);
        bannerView = (BannerView) findView(R.id.banner_view);
        barrageView = (BarrageView) findView(R.id.barrageview);
        messageLayout = findView(R.id.layout_message);
        messageDot = findView(R.id.iv_mes_dot);
        TextView appNameText = (TextView) findView(R.id.tv_app_name);
        // Shows the application name taken from the package info manager.
        appNameText.setText(AppPackageInfoManager.getAppName());
        initRankList();

        // Posted on the banner view with an 800 ms delay. The destroyed check skips the tab load
        // if the fragment is gone by then.
        bannerView.postDelayed(() -> {
            if (destroyed) return;
            tabMachinePresenter.loadTabs();
        }, 800);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // 加载轮播图
        if (bannersConfigPresenter != null) {
            bannersConfigPresenter.loadBanners(1);
        }
        // 加载首页消息
        if (homeMessagePresenter != null) {
            homeMessagePresenter.loadHomeMessage();
        }
        // 加载排行榜信息
        if (homeRankListPresenter != null && rankListAdapter != null) {
            homeRankListPresenter.loadRankList();
        }

        // Tells the list pages to reload, passing the id of the tab currently shown.
        EventProxy.post(new ListRefreshEvent("notify_refresh_machice_list_for_game_type", currentTabId));

        // Asks other listeners to reload the user balance.
        EventBus.getDefault().post(new UserBalanceChangeEvent("update_user_balance_data"));

        // Ends the refresh animation right away, without waiting for the requests to return.
        refreshLayout.finishRefresh();
    }

    /**
     * Saves the message id as the last seen id, hides the dot and slides the badge out by dp_135.
     * Because the id is saved, a later showHomeMessage with the same id keeps the badge slid out.
     */
    private void showHomeMessageDialog(HomeMessageBean message) {
        if (message != null) {
            PreferencesUtils.putString("users_file", "home_message_last_id", message.getAmid());
            messageDot.setVisibility(View.INVISIBLE);
            messageLayout.animate().translationX(UIUtil.getDimension(getActivity(), R.dimen.dp_135));
            HomeMessageDialog.newInstance(message).show2(getFragmentManager());
        }
    }

    @Override
    public void showRankList(List<CompetitorBean> competitorBeans, int code) {

        if (rankListAdapter != null) {
            rankListAdapter.setNewData(competitorBeans);
        }

        // The data is always set, but the rank block is shown only when code is 1 and hidden for
        // any other code.
        rankInfoLayout.setVisibility(code == 1 ? View.VISIBLE : View.GONE);
    }

    // 系统消息
    @Override
    public void showHomeMessage(HomeMessageBean messageBean) {
        // Returns early if the views or presenter are not set up yet, or if there is no message.
        if (messageLayout == null) return;
        if (homeMessagePresenter == null) return;
        if (messageBean == null) return;
        homeMessage = messageBean;
        // Compares the stored last seen id with the new message. With no stored id, or a different
        // one, the badge slides in with the dot showing. For example, stored "a" and new "b" shows
        // the dot. If the ids match, the dot is hidden and the badge stays slid out.
        String lastMessageId = PreferencesUtils.getString("users_file", "home_message_last_id", (String) null);
        if (TextUtils.isEmpty(lastMessageId)) {
            messageLayout.animate().translationX(0);
            messageDot.setVisibility(View.VISIBLE);
        } else if (lastMessageId.equals(messageBean.getAmid())) {
            messageDot.setVisibility(View.INVISIBLE);
            messageLayout.animate().translationX(UIUtil.getDimension(getActivity(), R.dimen.dp_135));
        } else {
            messageLayout.animate().translationX(0);
            messageDot.setVisibility(View.VISIBLE);
        }
    }

    // 推送抓到通知
    private void addBarrageItem(NotificationInfoBean bean) {
        // Sets the item layout and a single display line on every add before queuing the entry.
        if (barrageView != null) {
            barrageView.setDefaultItemLayout(R.layout.app_home_item_barrageview);
            barrageView.setDisplayLines(1);
            barrageView.addData(bean);
        }
    }

    @Override
    public void onBookTicketMessage(BookMachineTicketMessage message) {
        // Acts only while the fragment is resumed and the pmid is not 0. It builds a pusher uri
        // from the pmid and sends it through the banner jump handler.
        if (resumed && message != null && message.getPmid() != 0) {
            BannerJumpManager.handleBannerJump((AppCompatActivity) getActivity(), "wawaji://pusher/" + message.getPmid());
        }
    }

    // 接收排行榜及首页消息刷新通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeMessageEvent(HomeMessageEvent event) {
        // Only two codes cause a reload. Other codes are ignored. The rank reload also needs the
        // adapter, so it is skipped before initRankList has run.
        if (destroyed) return;
        try {
            switch (event.getCode()) {
                case "activity_home_rank_data_refresh": {
                    if (homeRankListPresenter != null && rankListAdapter != null) {
                        homeRankListPresenter.loadRankList();
                    }
                }
                break;
                case "activity_home_message":
                    if (homeMessagePresenter != null) {
                        homeMessagePresenter.loadHomeMessage();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpEvent(JumpEvent event) {
        if (destroyed) return;
        // A "jump_push_score_room" event fetches the ticket message, whose answer arrives in
        // onBookTicketMessage.
        if ("jump_push_score_room".equals(event.getCode())) {
            if (bookMachineTicketMessagePresenter != null) {
                bookMachineTicketMessagePresenter.loadTicketMessage();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameMessageEvent(GameMessageEvent event) {
        // Each push code copies fields from RoomContent into a NotificationInfoBean for the
        // barrage.
        if (destroyed) return;
        // 审核模式不处理推送信息
        if (AppControlManager.isCheckMode()) {
            return;
        }
        // Amount strings are parsed with Integer.parseInt or Double.parseDouble, and a failure is
        // caught and printed below. For example, "15" becomes 15, while "abc" throws and no item
        // is added.
        try {
            RoomContent msg = event.getMessage();
            switch (event.getCode()) {
                case "global_action_push_result_notinfication": {
                    // Empty scores and the exact string "0" are skipped, so only nonzero wins
                    // reach the barrage.
                    if (!TextUtils.isEmpty(msg.getGain_score()) && !msg.getGain_score().equals("0")) {
                        NotificationInfoBean item = new NotificationInfoBean();
                        item.setClassify(msg.getAction());
                        item.setNickname(msg.getNickname());
                        item.setGain_score(Integer.parseInt(msg.getGain_score()));
                        item.setBusid(String.valueOf(msg.getBusid()));
                        item.setAvatar(msg.getAvatar());
                        addBarrageItem(item);
                    }
                }
                break;
                case "global_action_book_machine_push_result_notinfication": {
                    // Book-machine results use the gold amount instead of the score, with the same
                    // empty and "0" filter.
                    if (!TextUtils.isEmpty(msg.getGain_gold()) && !msg.getGain_gold().equals("0")) {
                        NotificationInfoBean item = new NotificationInfoBean();
                        item.setClassify(msg.getAction());
                        item.setNickname(msg.getNickname());
                        item.setGain_gold(Integer.parseInt(msg.getGain_gold()));
                        item.setBusid(String.valueOf(msg.getBusid()));
                        item.setAvatar(msg.getAvatar());
                        addBarrageItem(item);
                    }
                }
                break;
                case "global_action_cash_push_result_notinfication": {
                    // Cash is parsed as a double, so fractional amounts keep their decimals.
                    if (!TextUtils.isEmpty(msg.getGain_cash()) && !msg.getGain_cash().equals("0")) {
                        NotificationInfoBean item = new NotificationInfoBean();
                        item.setClassify(msg.getAction());
                        item.setNickname(msg.getNickname());
                        item.setGain_cash(Double.parseDouble(msg.getGain_cash()));
                        item.setBusid(String.valueOf(msg.getBusid()));
                        item.setAvatar(msg.getAvatar());
                        addBarrageItem(item);
                    }
                }
                break;
                case "global_action_pinball_result_notinfication": {
                    // Pinball results use the same score filter as the push result above.
                    if (!TextUtils.isEmpty(msg.getGain_score()) && !msg.getGain_score().equals("0")) {
                        NotificationInfoBean item = new NotificationInfoBean();
                        item.setClassify(msg.getAction());
                        item.setNickname(msg.getNickname());
                        item.setGain_score(Integer.parseInt(msg.getGain_score()));
                        item.setBusid("" + msg.getBusid());
                        item.setAvatar(msg.getAvatar());
                        addBarrageItem(item);
                    }
                }
                break;
                case "global_action_wwj_result_notinfication": {
                    // Doll machine results carry no amount. Only a result of 1 is shown, and the
                    // doll name is copied instead.
                    if (msg.getResult() == 1) {
                        NotificationInfoBean item = new NotificationInfoBean();
                        item.setClassify(msg.getAction());
                        item.setNickname(msg.getNickname());
                        item.setName(msg.getDoll_name());
                        item.setBusid(String.valueOf(msg.getBusid()));
                        item.setAvatar(msg.getAvatar());
                        item.setResult(msg.getResult());
                        addBarrageItem(item);
                    }
                }
                break;
                case "global_action_hw_result_notinfication":
                    // Uses the same gold filter as the book-machine case.
                    if (!TextUtils.isEmpty(msg.getGain_gold()) && !msg.getGain_gold().equals("0")) {

                        NotificationInfoBean item = new NotificationInfoBean();
                        item.setClassify(msg.getAction());
                        item.setNickname(msg.getNickname());
                        item.setGain_gold(Integer.parseInt(msg.getGain_gold()));
                        item.setBusid(String.valueOf(msg.getBusid()));
                        item.setAvatar(msg.getAvatar());
                        addBarrageItem(item);
                    }
                    // The log line and the snackbar event below run whether or not a barrage item
                    // was added.
                    TLog.logInfo("GLOBAL_ACTION_HW_RESULT_NOTINFICATION 5 >> " + msg.toString());
                    if (event.getMessage() != null) {
                        // Forwards the uid of the message in a snackbar notification event for
                        // other listeners.
                        SnabarNotificationEvent snabarNotificationEvent = new SnabarNotificationEvent("global_action_hw_result_notinfication_tips");
                        snabarNotificationEvent.setUid(event.getMessage().getUid());
                        EventProxy.post(snabarNotificationEvent);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
