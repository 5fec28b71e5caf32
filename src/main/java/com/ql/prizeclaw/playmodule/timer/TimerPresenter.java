/*
 * Shows a view the remaining time in milliseconds, refreshed every 10 ms, while elapsed time
 * advances in whole seconds. setTime turns its second-based inputs into totalTime and elapsedTime.
 * It then starts a one-second interval that adds 1000 ms to elapsedTime and a 10 ms interval that
 * reports totalTime minus elapsedTime and calls stop once that is zero or less. Both run on the
 * main thread and skip their work while paused is set; destroy sets it and disposes both.
 */
package com.ql.prizeclaw.playmodule.timer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class TimerPresenter implements ITimer {

    private final long hourMillis = (long) 1 * 60 * 60 * 1000;

    private final long minuteMillis = (long) 1 * 60 * 1000;

    private final long secondMillis = (long) 1 * 1000;

    private ITimerView view;

    private Disposable countdownDisposable;

    private Disposable elapsedDisposable;

    private boolean paused = false;

    private long totalTime;

    private long elapsedTime;

    private long bonusMillis;

    public TimerPresenter(ITimerView view){
        this.view = view;
    }

    private void startCountdown(){
        if(countdownDisposable != null && !countdownDisposable.isDisposed()){
            countdownDisposable.dispose();
        }

        // The 10 ms interval repeats the same value until elapsedTime next changes, so the shown
        // time steps once a second.
        countdownDisposable = Observable
                .interval((long)10, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if(paused == false) {
                            view.showRemainingTime(totalTime - elapsedTime);
                            if(totalTime - elapsedTime <= 0){
                                // stop zeroes totalTime, so a later resume shows a non-positive
                                // value and stops again at once.
                                stop();
                            }
                        }
                    }
                });
    }

    private void startElapsedTimer(){
        if(elapsedDisposable != null && !elapsedDisposable.isDisposed()){
            elapsedDisposable.dispose();
        }

        elapsedDisposable = Observable
                .interval((long)1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if(paused == false) {
                            elapsedTime += secondMillis;
                        }
                    }
                });
    }


    @Override
    public void destroy() {
        // paused is set first so ticks already queued on the main thread do nothing.
        paused = true;
        // 移除countdown
        if(countdownDisposable != null && !countdownDisposable.isDisposed()){
            countdownDisposable.dispose();
        }
        if(elapsedDisposable != null && !elapsedDisposable.isDisposed()){
            elapsedDisposable.dispose();
        }
    }

    @Override
    public void stop(){
        if(countdownDisposable != null && !countdownDisposable.isDisposed()){
            countdownDisposable.dispose();
        }
        totalTime = 0;
    }

    @Override
    public void resume(){
        paused = false;
        startCountdown();
    }

    @Override
    public void setTime(long currTimeMillis, long finishTimeMillis, long secondMillis, boolean flag) {
        totalTime = finishTimeMillis*1000;
        bonusMillis = secondMillis*1000;
        long elapsedMillis = currTimeMillis*1000;
        // this.secondMillis is the 1000 ms field, not the parameter of the same name. For example,
        // setTime(20, 90, ...) gives totalTime 90000 and elapsedTime 21000, so the view first
        // shows 69000.
        elapsedTime = elapsedMillis/1000*1000 + this.secondMillis;
        // When the finish time is not after the current time, neither interval starts and the view
        // gets no update.
        if(finishTimeMillis - currTimeMillis > 0) {
            startElapsedTimer();
            resume();
        }
    }
}
