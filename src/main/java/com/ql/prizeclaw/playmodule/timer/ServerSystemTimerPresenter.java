/*
 * Counts seconds upward from a start value and shows the count on a view. start sets
 * elapsedSeconds and launches a one-second interval that adds one to it. It then resumes a second
 * one-second interval that shows the current value. Both run on the main thread and skip their
 * work while paused is set. stop disposes only the display interval, so counting goes on unseen,
 * while destroy sets paused and disposes both.
 */
package com.ql.prizeclaw.playmodule.timer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ServerSystemTimerPresenter implements IServerSystemTimer {

    private IServerSystemTimerView view;

    private Disposable countdownDisposable;

    private Disposable elapsedDisposable;

    private boolean paused = false;

    private long elapsedSeconds;

    public ServerSystemTimerPresenter(IServerSystemTimerView view){

        this.view = view;
    }

    private void startDisplayTimer(){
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

                            view.displayTime(elapsedSeconds);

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
                            elapsedSeconds += 1;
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

    @Override
    public void stop() {

        // The counting interval keeps running, so a later resume shows the advanced count.
        if(countdownDisposable != null && !countdownDisposable.isDisposed()){
            countdownDisposable.dispose();
        }
    }

    @Override
    public void start(int second) {

        // For example, start(30) shows 30 at once, then about 31, 32 and so on as the intervals
        // tick.
        elapsedSeconds = second;

        startElapsedTimer();

        resume();

        // The immediate display covers the first second, before the display interval first fires.
        view.displayTime(elapsedSeconds);
    }

    @Override
    public void resume() {

        paused = false;

        startDisplayTimer();
    }
}
