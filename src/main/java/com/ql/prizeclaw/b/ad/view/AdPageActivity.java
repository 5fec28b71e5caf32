/*
 * Shows a full-screen ad picked from four images and runs a 15-second countdown on the main
 * thread. At the end it grants 20 gold through B_GainGoldPresenter and unlocks the quit button.
 * addGold, the presenter's callback, shows a toast and posts a balance-change event so other
 * screens refresh. Back presses are swallowed, so the user leaves through the quit button, or
 * through the timer text once time is up.
 */
package com.ql.prizeclaw.b.ad.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.store.controller.B_GainGoldPresenter;
import com.ql.prizeclaw.b.store.exchange.view.B_IGainGoldView;
import com.ql.prizeclaw.commen.base.BasePresenterCommonActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.UserBalanceChangeEvent;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.engine.glide.ImageUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/module_b/ad/AdPageActivity")
public class AdPageActivity extends BasePresenterCommonActivity implements B_IGainGoldView {

    private static final long AD_DURATION_SECONDS = 15;
    private long elapsedSeconds;
    private int[] adImageIds = new int[]{
            R.drawable.mb_ad_img_1, R.drawable.mb_ad_img_2, R.drawable.mb_ad_img_3, R.drawable.mb_ad_img_4,
    };

    private B_GainGoldPresenter goldPresenter;
    private Disposable timerSubscription;
    private TextView timerText;
    private Button quitButton;

    /**
     * Disposes any earlier timer first, so two intervals never tick together.
     */
    private void startTimer() {
        stopTimer();
        timerSubscription = io.reactivex.Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long seconds) {
                        elapsedSeconds = seconds;
                        // Ticks start at 0 one second in, so this end branch runs on tick 15,
                        // about 16 seconds after start.
                        if (seconds == AD_DURATION_SECONDS) {
                            ToastUtils.show(getApplication(), "广告结束");
                            goldPresenter.gainGold(20);
                            timerText.setText("结束");
                            quitButton.setText("退出广告");
                            quitButton.setEnabled(true);
                            stopTimer();
                        } else {
                            // From the tick with value 3 the button shows but stays disabled until
                            // the end branch enables it.
                            if (seconds == 3) {
                                quitButton.setVisibility(View.VISIBLE);
                                quitButton.setText("即将获得20金币");
                                quitButton.setEnabled(false);
                            }
                            // Remaining seconds; for example tick 5 shows 10 s.
                            long sub = AD_DURATION_SECONDS - seconds;
                            timerText.setText(sub + " s");
                        }
                    }
                });
    }

    private void stopTimer() {
        if (timerSubscription != null) {
            timerSubscription.dispose();
            timerSubscription = null;
        }
    }

    @Override
    public void addGold(int gold) {
        ToastUtils.show(getApplication(), "奖励" + gold + "币");
        EventBus.getDefault().post(new UserBalanceChangeEvent("update_user_balance_data"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_activity_ad;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        timerText = findViewById(R.id.tv_timer);
        quitButton = findViewById(R.id.btn_quit_ad);
        ImageView ad_img = findViewById(R.id.tv_ad_img);

        // Finishes directly; from tick 3 until the countdown ends the button is disabled, so this
        // cannot fire then.
        quitButton.setOnClickListener(v -> {
            finish();
        });
        timerText.setOnClickListener(v -> {
            // elapsedSeconds reaches 15 only on the final tick, so this acts as a second exit
            // after the ad ends.
            if (elapsedSeconds == AD_DURATION_SECONDS) {
                finish();
            }
        });

        startTimer();

        // Draws 0 to 7, but only 0 to 3 are valid indices, so any draw from 4 to 7 shows the image
        // at index 2.
        int index = (int) (Math.random() * 8);
        if (index > adImageIds.length - 1 || index < 0) {
            index = 2;
        }
        ImageUtil.loadResource(getActivity(), adImageIds[index], ad_img);
    }

    /**
     * The empty body blocks back navigation while the ad screen is open.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public IBasePresenter createPresenter() {
        // The gold presenter is kept in a field for the timer to use, and null is returned in its
        // place.
        goldPresenter = new B_GainGoldPresenter(this);
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the timer so no tick touches views after the activity is destroyed.
        stopTimer();
    }
}
