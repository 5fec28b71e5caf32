/*
 * A daily lucky wheel screen. On attach it loads the user info. It shows a record text built from
 * a fixed string plus six generated entries. It allows one spin per calendar day, tracked by a
 * timestamp in the b_pakc_test_file preferences. rotation checks the user info and the stored
 * time, picks a target index, starts the wheel and saves the time. When the animation ends,
 * onPrizeSelected maps the landed prize name to a gold amount for B_GainGoldPresenter. Its addGold
 * callback then refreshes the user info, posts a balance change and appends a record.
 */
package com.ql.prizeclaw.b.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.base.B_BaseActivity;
import com.ql.prizeclaw.b.store.controller.B_GainGoldPresenter;
import com.ql.prizeclaw.b.store.exchange.view.B_ExchangeGoldActivity;
import com.ql.prizeclaw.b.store.exchange.view.B_IGainGoldView;
import com.ql.prizeclaw.b.weiget.B_LuckPanLayout;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.UserBalanceChangeEvent;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IUserInfoView;

import org.greenrobot.eventbus.EventBus;

public class B_LuckyPanActivity extends B_BaseActivity
        implements B_IGainGoldView, IUserInfoView, B_LuckPanLayout.AnimationEndListener, View.OnClickListener {

    /**
     * Loaded from R.array.names in initView and indexed by the value the wheel reports in
     * onPrizeSelected.
     */
    private String[] prizeNames;
    private B_LuckPanLayout luckPanLayout;
    private TextView hitUserView;
    private TextView countView;
    /**
     * The starting record text; initRecords appends more entries to it.
     */
    private String recordText = ("2020-09-24 14:30:30  08112\u7528\u6237 100\u91d1\u5e01 " +
            " 2020-09-24 15:41:28 01141\u7528\u6237 10\u91d1\u5e01" +
            " 2020-09-24 16:22:45 \u5c0f\u738b\u7528\u6237 100\u79ef\u5206" +
            " 2020-09-25 16:22:45 \u5c0f\u738b\u7528\u6237 10\u91d1\u5e01" +
            " 2020-09-25 16:22:45 O(\u2229_\u2229)O\u54c8\u54c8~\u7528\u6237 20\u91d1\u5e01" +
            " 2020-09-25 16:22:45 57221\u7528\u6237 10\u91d1\u5e01");

    private B_GainGoldPresenter gainGoldPresenter;
    private UserInfoPresenter userInfoPresenter;
    private UserInfo_ userInfo;

    @Override
    public IBasePresenter createPresenter() {
        gainGoldPresenter = new B_GainGoldPresenter(this);
        userInfoPresenter = new UserInfoPresenter(this);
        // Returns null, so the base class gets no presenter; both presenters live only in these
        // fields.
        return null;
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        // Depends on createPresenter having already run, because userInfoPresenter is created
        // there.
        userInfoPresenter.loadUserInfo();
    }

    @Override
    public void showUserInfo(UserInfo_ userInfo) {
        // Until this is stored, rotation refuses to spin.
        this.userInfo = userInfo;
    }

    @Override
    public void showError(BaseBean _Data) {
        RequestErrorTipsManager.showErrorTips(getActivity(), _Data);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.layout_score_exchange).setOnClickListener(this);
        findViewById(R.id.toolbar_back).setOnClickListener(this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        prizeNames = getResources().getStringArray(R.array.names);
        luckPanLayout = (B_LuckPanLayout) findViewById(R.id.luckpan_layout);
        luckPanLayout.setAnimationEndListener(this);
        hitUserView = (TextView) findViewById(R.id.hit_user_tv);
        countView = (TextView) findViewById(R.id.tv_count_play);
        hitUserView.setText(recordText);
        initRecords();
    }

    private void initRecords() {
        String recordTextTmp = (String) hitUserView.getText();
        StringBuffer sbBuffer = new StringBuffer(recordTextTmp.trim());
        // Append six generated winner records from the last two days
        for (int i = 0; i < 6; i++) {
            // Gives a five-digit number from 10000 to 19999.
            int phoneTail = (int) (Math.random() * 10000) + 10000;
            // The offset is a random point within the 172,800,000 ms (48 hours) before now. The
            // int cast fits because that value is below Integer.MAX_VALUE. The resulting timestamp
            // is passed as a String.
            String dateTime = DateTimeUtils.formatTimestamp(
                    System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000 + (int) (Math.random() * (2 * 24 * 60 * 60 * 1000)) + "",
                    "yyyy-MM-dd HH:mm:ss"
            );
            sbBuffer.append(" " + dateTime + " " + phoneTail + "\u7528\u6237 20\u91d1\u5e01 ");
        }
        hitUserView.setText(sbBuffer.toString());

        SharedPreferences sharedPreferences = PreferencesUtils.getPreferences("b_pakc_test_file");
        long lastRotationTimestamp = sharedPreferences.getLong("b_lucky_pan_timestamp", 0L);
        long todayStart = DateTimeUtils.getTodayStart();
        long todayEnd = DateTimeUtils.getTodayEnd();
        // A stored time in [todayStart, todayEnd) means today's spin is used. That case picks the
        // fixed text with count digit 0; otherwise the text with count digit 1 is shown. The
        // default 0L falls before any today, so a first visit shows 1.
        if (lastRotationTimestamp >= todayStart && lastRotationTimestamp < todayEnd) {
            countView.setText("\u5f53\u524d\u5269\u4f59\u62bd\u5956\u6b21\u6570\uff1a0\u6b21");
        } else {
            countView.setText("\u5f53\u524d\u5269\u4f59\u62bd\u5956\u6b21\u6570\uff1a1\u6b21");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_pkg_activity_lucky;
    }

    public void rotation(View view) {
        // Spinning is blocked until showUserInfo has stored the user.
        if (userInfo == null) {
            ToastUtils.showToast(getActivity(), "\u62b1\u6b49\uff0c\u8bf7\u7b49\u5f85\u7528\u6237\u6570\u636e\u52a0\u8f7d\u5b8c\u6210");
            return;
        }

        SharedPreferences sharedPreferences = PreferencesUtils.getPreferences("b_pakc_test_file");
        long lastRotationTimestamp = sharedPreferences.getLong("b_lucky_pan_timestamp", 0L);
        long todayStart = DateTimeUtils.getTodayStart();
        long todayEnd = DateTimeUtils.getTodayEnd();
        // The same daily check as initRecords, but here it stops the spin with a toast.
        if (lastRotationTimestamp >= todayStart && lastRotationTimestamp < todayEnd) {
            ToastUtils.showToast(getActivity(), "\u62b1\u6b49\uff0c\u4eca\u5929\u5df2\u4f7f\u7528\u5b8c\u62bd\u5956\u673a\u4f1a\u4e86");
            return;
        }
        int maxCount = 8;
        // Math.random is below 1, so this gives 0 to 7. The range check that follows maps anything
        // outside that range to 2.
        int randomCount = (int) (Math.random() * maxCount);
        if (randomCount > maxCount - 1 || randomCount < 0) {
            randomCount = 2;
        }
        // Indices 0 and 3 are never targeted, because both become 5. That makes 5 three times as
        // likely as each of 1, 2, 4, 6 and 7: 3/8 against 1/8.
        if (randomCount == 3 || randomCount == 0) {
            randomCount = 5;
        }
        luckPanLayout.startRotate(randomCount, 10);
        SharedPreferences.Editor editor = PreferencesUtils.getEditor("b_pakc_test_file");
        // The time is saved as soon as the spin starts, so leaving before the animation ends still
        // uses up today's chance. commit writes synchronously.
        editor.putLong("b_lucky_pan_timestamp", System.currentTimeMillis());
        editor.commit();
        // The shown count drops to 0 without waiting for the animation.
        countView.setText("\u5f53\u524d\u5269\u4f59\u62bd\u5956\u6b21\u6570\uff1a0\u6b21");
    }

    @Override
    public void onPrizeSelected(int index) {
        // The prize is matched by its text from the array, so these case strings must equal
        // entries in R.array.names exactly. Any other entry shows a fixed toast and grants no
        // gold.
        String prize = prizeNames[index];
        switch (prize) {
            case "10\u91d1\u5e01":
                gainGoldPresenter.gainGold(10);
                break;
            case "100\u91d1\u5e01":
                gainGoldPresenter.gainGold(100);
                break;
            case "20\u91d1\u5e01":
                gainGoldPresenter.gainGold(20);
                break;
            default:
                ToastUtils.showToast(getActivity(), "\u8c22\u8c22\u53c2\u4e0e");
                break;
        }
    }

    @Override
    public void addGold(int inc) {
        // Refreshes userInfo to the new balance, and the posted UserBalanceChangeEvent lets other
        // subscribers update too.
        userInfoPresenter.requestUserInfo();
        ToastUtils.showToast(getActivity(), "\u606d\u559c\u83b7\u5f97 " + inc + " \u91d1\u5e01");
        EventBus.getDefault().post(new UserBalanceChangeEvent("update_user_balance_data"));
        String recordTextTmp = (String) hitUserView.getText();
        StringBuffer sbBuffer = new StringBuffer(recordTextTmp.trim());
        String timeStr = DateTimeUtils.formatTimestamp(System.currentTimeMillis() + "", "yyyy-MM-dd HH:mm:ss");
        // An empty nickname is used if the user info is missing.
        sbBuffer.append(" " + timeStr + " " + (userInfo == null ? "" : userInfo.getNickname()) + "\u7528\u6237" + inc + "\u91d1\u5e01");
        hitUserView.setText(sbBuffer.toString());
    }

    public static void start(Activity _Activity) {
        _Activity.startActivity(new Intent(_Activity, B_LuckyPanActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Routes the two views wired in initListeners: the exchange layout opens
        // B_ExchangeGoldActivity, and the toolbar back button closes this screen.
        if (v.getId() == R.id.layout_score_exchange) {
            B_ExchangeGoldActivity.start(getActivity());
        } else if (v.getId() == R.id.toolbar_back) {
            finish();
        }
    }
}
