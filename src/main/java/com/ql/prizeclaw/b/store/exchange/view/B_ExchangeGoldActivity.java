/*
 * Lists score-to-coin exchange entries that are stored as JSON in shared preferences and lets each
 * one be exchanged at most once per day. On start, the saved list is read, or a default list is
 * built and saved, and then shown in a recycler. A tap on an item or a child view checks the
 * loaded user info's score and whether that entry's stored time falls within today, then asks the
 * coin presenter to exchange. On success, a balance change is posted, user info is requested
 * again, and the entry is stamped with the current time before the whole list is saved back.
 */
package com.ql.prizeclaw.b.store.exchange.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.base.B_BaseActivity;
import com.ql.prizeclaw.b.model.entity.B_ScoreExchangeBean;
import com.ql.prizeclaw.b.store.B_ScoreExchangeAdapter;
import com.ql.prizeclaw.b.store.controller.B_ScoreExchangeCoinPresenter;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.UserBalanceChangeEvent;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.commen.utils.GsonHelper;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IUserInfoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class B_ExchangeGoldActivity extends B_BaseActivity implements IUserInfoView, B_IScoreExchangeCoinGoldView, View.OnClickListener {

    private TextView scoreView;
    private TextView goldView;
    private RecyclerView recyclerView;
    private BaseQuickAdapter exchangeAdapter;
    /**
     * Null until showUserInfo runs; until then handleExchange ignores every tap.
     */
    private UserInfo_ userInfo;
    private B_ScoreExchangeCoinPresenter coinPresenter;
    private UserInfoPresenter userInfoPresenter;
    /**
     * The same list is handed to the adapter and serialised by saveExchangeRecord, so a time set
     * on an adapter item is what gets saved.
     */
    private List<B_ScoreExchangeBean> exchangeBeans;

    private void initRecyclerView() {
        exchangeBeans = new ArrayList<>();
        // This file and key are also written by buildDefaultBeans and saveExchangeRecord; all
        // three must agree.
        SharedPreferences sp = PreferencesUtils.getPreferences("b_pakc_test_exchange_score_file");
        String record = sp.getString("b_score_exchange_record", "");
        // If nothing is saved, or the saved text parses to an empty list, the defaults are rebuilt
        // and written back.
        if (!TextUtils.isEmpty(record)) {
            exchangeBeans = GsonHelper.jsonToList(record, B_ScoreExchangeBean.class);
            if (ListUtils.isEmpty(exchangeBeans)) {
                exchangeBeans = buildDefaultBeans();
            }
        } else {
            exchangeBeans = buildDefaultBeans();
        }
        recyclerView = findViewById(R.id.recycler_view2);
        recyclerView.setNestedScrollingEnabled(false);
        exchangeAdapter = new B_ScoreExchangeAdapter(R.layout.mb_pkg_app_item_score_exchange, exchangeBeans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(exchangeAdapter);
        exchangeAdapter.removeAllFooterView();
        // Item taps and child-view taps both go to handleExchange. Exceptions are caught and
        // printed so a failed exchange attempt does not crash the screen.
        exchangeAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                handleExchange(view, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        exchangeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            try {
                handleExchange(view, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Builds five fixed entries and saves them at once, overwriting any stored record, so the next
     * launch reads them back instead of rebuilding.
     */
    private List<B_ScoreExchangeBean> buildDefaultBeans() {
        List<B_ScoreExchangeBean> exchangeBeans = new ArrayList<>();
        exchangeBeans.add(new B_ScoreExchangeBean(1000, 10, 1));
        exchangeBeans.add(new B_ScoreExchangeBean(2000, 20, 2));
        exchangeBeans.add(new B_ScoreExchangeBean(5000, 30, 3));
        exchangeBeans.add(new B_ScoreExchangeBean(8000, 80, 4));
        exchangeBeans.add(new B_ScoreExchangeBean(10000, 100, 5));
        String json = GsonHelper.toJson(exchangeBeans);
        SharedPreferences.Editor editor = PreferencesUtils.getEditor("b_pakc_test_exchange_score_file");
        editor.putString("b_score_exchange_record", json);
        // commit writes synchronously, so the record is on disk before the list is returned.
        editor.commit();
        return exchangeBeans;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.toolbar_back).setOnClickListener(this);
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        userInfoPresenter.requestUserInfo();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        scoreView = findViewById(R.id.tv_score);
        goldView = findViewById(R.id.tv_gold);
        initRecyclerView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_pkg_activity_exhchange_gold_task;
    }

    @Override
    public IBasePresenter createPresenter() {
        userInfoPresenter = new UserInfoPresenter(this);
        coinPresenter = new B_ScoreExchangeCoinPresenter(this);
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any click here closes the
        // screen.
        finish();
    }

    @Override
    public void onExchangeSuccess(int position, int coins) {
        EventBus.getDefault().post(new UserBalanceChangeEvent("update_user_balance_data"));
        ToastUtils.showShort(getActivity(), "兑换成功");
        userInfoPresenter.requestUserInfo();
        // The position is used to find the exchanged entry; it must still match the adapter item
        // that handleExchange sent to the presenter.
        B_ScoreExchangeBean bean = (B_ScoreExchangeBean) exchangeAdapter.getItem(position);
        saveExchangeRecord(bean);
        // Redraws rows after the entry's time has changed.
        exchangeAdapter.notifyDataSetChanged();
    }

    /**
     * Stamps the given entry with the current time, then saves the full exchangeBeans list, not
     * just this entry. The returned list is not used by the caller.
     */
    private List<B_ScoreExchangeBean> saveExchangeRecord(B_ScoreExchangeBean b_scoreExchangeBean) {
        long exchangeTime = System.currentTimeMillis();
        b_scoreExchangeBean.setTime(exchangeTime);
        String json = GsonHelper.toJson(exchangeBeans);
        SharedPreferences.Editor editor = PreferencesUtils.getEditor("b_pakc_test_exchange_score_file");
        editor.putString("b_score_exchange_record", json);
        editor.commit();
        return exchangeBeans;
    }

    private void handleExchange(View v, int position) {
        B_ScoreExchangeBean exchangeBean = (B_ScoreExchangeBean) exchangeAdapter.getItem(position);
        // Taps before user info has loaded do nothing and show no toast.
        if (userInfo != null) {
            // The comparison is strict. Example: an entry of 1000 with a score of 1500 proceeds,
            // while a score of exactly 1000 gets the not-eligible toast.
            if (exchangeBean.getCoins() < userInfo.getNow_score()) {
                long exchangeTime = exchangeBean.getTime();
                long todayStart = DateTimeUtils.getTodayStartTime();
                long todayEnd = DateTimeUtils.getTodayEndTime();
                // The entry's last exchange time is checked against today's start and end. A time
                // stamped today blocks the entry, and any time outside that range lets the
                // exchange request go to the presenter.
                if (exchangeTime >= todayStart && exchangeTime < todayEnd) {
                    ToastUtils.showShort(getActivity(), "今日已兑换");
                } else {
                    coinPresenter.exchangeCoin(position, exchangeBean.getCoins());
                }
            } else {
                ToastUtils.showShort(getActivity(), "抱歉，未满足兑换资格");
            }
        }
    }

    @Override
    public void showUserInfo(UserInfo_ userInfo) {
        this.userInfo = userInfo;
        // Also caches the user info, which handleExchange needs before it will act.
        goldView.setText(String.valueOf(userInfo.getNow_gold()));
        scoreView.setText(String.valueOf(userInfo.getNow_score()));
    }

    @Override
    public void showError(BaseBean baseBean) {
        RequestErrorTipsManager.showError(getActivity(), baseBean);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, B_ExchangeGoldActivity.class);
        activity.startActivity(intent);
    }
}
