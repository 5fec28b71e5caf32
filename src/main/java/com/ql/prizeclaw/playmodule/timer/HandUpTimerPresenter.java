/*
 * Shows a view the remaining time in milliseconds, once a second, counted from a current time and
 * a finish time given in seconds. setTime converts both times to milliseconds and starts two
 * one-second RxJava intervals delivered on the main thread. The first adds a second to
 * elapsedTime. The second reports totalTime minus elapsedTime to the view and stops itself once
 * that reaches zero or less. Both respect the shared paused flag: destroy sets it and disposes
 * both intervals, while resume clears it and restarts only the display interval.
 */
package com.ql.prizeclaw.playmodule.timer;

import com.ql.prizeclaw.commen.base.IBasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class HandUpTimerPresenter implements IBasePresenter {

    private final long hourMillis = (long) 1 * 60 * 60 * 1000;

    private final long minuteMillis = (long) 1 * 60 * 1000;

    private final long secondMillis = (long) 1 * 1000;

    private IHandIpTimerView view;

    private Disposable countdownDisposable;

    private Disposable elapsedDisposable;

    /**
     * Checked by both interval callbacks; set only by destroy and cleared by resume.
     */
    private boolean paused = false;

    private long totalTime;

    private long elapsedTime;


    public HandUpTimerPresenter(IHandIpTimerView view){
        this.view = view;
    }

    private void startCountdown(){
        if(countdownDisposable != null && !countdownDisposable.isDisposed()){
            countdownDisposable.dispose();
        }

        countdownDisposable = Observable
                .interval((long)1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if(paused == false) {
                            view.showRemaining(totalTime - elapsedTime);
                            if(totalTime - elapsedTime <= 0){
                                // stopCountdown also zeroes totalTime, so a later resume shows a
                                // non-positive value and stops again on its first tick.
                                stopCountdown();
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
        if(countdownDisposable != null && !countdownDisposable.isDisposed()){
            countdownDisposable.dispose();
        }
        if(elapsedDisposable != null && !elapsedDisposable.isDisposed()){
            elapsedDisposable.dispose();
        }
    }

    public void stopCountdown(){
        if(countdownDisposable != null && !countdownDisposable.isDisposed()){
            countdownDisposable.dispose();
        }
        totalTime = 0;
    }

    public void resume(){
        paused = false;

        startCountdown();
    }

    /**
     * Inputs are in seconds: setTime(10, 60) gives totalTime 60000 and elapsedTime 11000 after the
     * added second, so the countdown starts from 49000.
     */
    public void setTime(long currTime, long finishTime){
        totalTime = finishTime*1000;
        elapsedTime = currTime*1000;
        elapsedTime = (elapsedTime/1000)*1000;
        // Adding one second up front makes the shown remaining time one second less than
        // finishTime minus currTime.
        elapsedTime += secondMillis;

        // When the finish time is not after the current time, neither interval starts and the view
        // gets no update.
        if(finishTime - currTime > 0) {

            startElapsedTimer();

            resume();
        }
    }
}
