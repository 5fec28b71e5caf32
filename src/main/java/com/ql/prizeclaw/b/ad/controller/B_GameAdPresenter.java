/*
 * Counts seconds on the main thread toward a fixed 120-second mark, reports the remaining seconds
 * to the ad view on each tick, and asks the view to show the game ad when the mark is hit. start
 * replaces any running timer, stop disposes it, and reset clears the count before stopping.
 */
package com.ql.prizeclaw.b.ad.controller;

import com.ql.prizeclaw.b.game.activity.B_IGameAdView;
import com.ql.prizeclaw.commen.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class B_GameAdPresenter extends BasePresenter {

    private B_IGameAdView adView;
    private long durationSeconds = 120;
    private long elapsedSeconds;

    private io.reactivex.disposables.Disposable subscription;

    public B_GameAdPresenter(B_IGameAdView adView) {
        this.adView = adView;
    }

    public boolean isFinished() {
        // True only when the last tick equalled durationSeconds; reset sets it back to false.
        return elapsedSeconds == durationSeconds;
    }

    public boolean reset() {
        elapsedSeconds = 0;
        stop();
        return true;
    }

    public void start() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        // interval first emits 0 one second after subscribing, so the view sees 120, 119 and so
        // on, and the final tick, 120, arrives about 121 seconds in.
        subscription = io.reactivex.Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) throws Exception {
                        elapsedSeconds = number;
                        long sub = durationSeconds - number;
                        adView.updateAdCountdown(sub);

                        if (number == durationSeconds) {
                            //计时结束
                            adView.showGameAd();
                            stop();
                        }
                    }
                });
    }

    public void stop() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }
}
