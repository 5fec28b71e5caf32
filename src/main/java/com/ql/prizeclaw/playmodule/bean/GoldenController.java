/*
 * State holder for the golden-egg feature. It owns three AnimationDrawables (open, loop, win), an
 * RxJava countdown Disposable, the latest PushGlodenEggResult, and flags for showing and autoplay
 * with a display interval. The animations are loaded from drawable resources with the load methods
 * and released with the matching stop methods; disposeCountdown ends the countdown subscription.
 */
package com.ql.prizeclaw.playmodule.bean;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;

import com.ql.prizeclaw.mvp.model.entiy.PushGlodenEggResult;

import io.reactivex.disposables.Disposable;

public class GoldenController {

    /**
     * Public egg-count bounds of 15 and 20; nothing in this class reads them.
     */
    public static final int MIN_EGG_COUNT = 15;
    public static final int MAX_EGG_COUNT = 20;

    private boolean showing, autoPlay;
    /**
     * Defaults to 1000, which other code reads through getInterval until setInterval changes it.
     */
    private long interval = 1000;
    private int eggType;

    private long lastShowTime;
    private AnimationDrawable openAnim;
    private AnimationDrawable loopAnim;
    private AnimationDrawable winAnim;
    private PushGlodenEggResult eggResult;
    private Disposable countdownDisposable;

    public AnimationDrawable getOpenAnim() {
        return openAnim;
    }

    public AnimationDrawable getWinAnim() {
        return winAnim;
    }

    public AnimationDrawable getLoopAnim() {
        return loopAnim;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public int getEggType() {
        return eggType;
    }

    public long getInterval() {
        return interval;
    }

    public PushGlodenEggResult getEggResult() {
        return eggResult;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * Stops and drops the animation only while it is running; an animation that is loaded but not
     * running is kept, so a later start can still use it.
     */
    public void stopOpenAnim(){
        if(openAnim != null && openAnim.isRunning()){
            openAnim.stop();
            openAnim = null;
        }
    }

    /**
     * Same rule as stopOpenAnim: a win animation that is not running stays referenced.
     */
    public void stopWinAnim(){
        if(winAnim != null && winAnim.isRunning()){
            winAnim.stop();
            winAnim = null;
        }
    }

    /**
     * Disposes only a live subscription and then clears the field; an already disposed Disposable
     * stays referenced.
     */
    public void disposeCountdown(){
        if(countdownDisposable != null && !countdownDisposable.isDisposed()){
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }


    /**
     * Same rule as the other stop methods: a loop animation that is not running stays referenced.
     */
    public void stopLoopAnim(){
        if(loopAnim != null && loopAnim.isRunning()){
            loopAnim.stop();
            loopAnim = null;
        }
    }



    /**
     * The cast throws ClassCastException if the resource is not an animation-list drawable.
     * Loading again replaces the field without stopping the previous animation.
     */
    public void loadOpenAnim(Activity context, int resid) {
        openAnim = (AnimationDrawable) context.getResources().getDrawable(resid);
    }

    /**
     * Same as loadOpenAnim, but for the win animation.
     */
    public void loadWinAnim(Activity context, int resid) {
        winAnim = (AnimationDrawable) context.getResources().getDrawable(resid);
    }

    /**
     * Same as loadOpenAnim, but for the loop animation.
     */
    public void loadLoopAnim(Activity context, int resid) {
        loopAnim = (AnimationDrawable) context.getResources().getDrawable(resid);
    }


    public void setEggType(int eggType) {
        this.eggType = eggType;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setEggResult(PushGlodenEggResult eggResult) {
        this.eggResult = eggResult;
    }

    public void setCountdownDisposable(Disposable countdownDisposable) {
        this.countdownDisposable = countdownDisposable;
    }
}
