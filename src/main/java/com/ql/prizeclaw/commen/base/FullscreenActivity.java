/*
 * Switches the activity's system bars and action bar between two states using delayed runnables on
 * a Handler. showSystemUi shows the action bar and, after 200 ms, applies flags that hide
 * navigation, and also the status bar when immersiveMode is set. hideSystemUi keeps only the
 * layout flags and, after 200 ms, hides the action bar. systemUiVisible is false after
 * showSystemUi and true after hideSystemUi, and toggleSystemUi uses it to pick the other method.
 * onCreate, onPostCreate and any window focus change all lead to showSystemUi, and onDestroy
 * clears every pending runnable.
 */
package com.ql.prizeclaw.commen.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;

public class FullscreenActivity extends BasePresenterCommonActivity{

    /**
     * Built as a field, so it posts to the looper of the thread that creates the activity.
     */
    private final Handler handler = new Handler();
    private final Runnable hideSystemUiRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            if (decorView != null) {
                // immersiveMode adds low profile and fullscreen, which hides the status bar too.
                // Without it only the navigation bar is hidden, and the layout still extends
                // behind both bars.
                if (immersiveMode) {
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LOW_PROFILE
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN // Hide status bar
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // Hide navigation
                } else {
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // Hide navigation
                            );
                }
            }
        }
    };
    private final Runnable hideActionBarRunnable =  new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) actionBar.hide();
        }
    };
    private final Runnable showSystemUiRunnable = new Runnable() {
        @Override
        public void run() {
            showSystemUi();
        }
    };
    /**
     * Delay before either pending runnable runs, in milliseconds.
     */
    private static final int HIDE_DELAY_MILLIS = 200;
    private View decorView;
    private boolean systemUiVisible;
    /**
     * Read only when the flags runnable runs, so a subclass can change it before that runs.
     */
    protected boolean immersiveMode;

    private void scheduleShowSystemUi(int delayMillis) {
        // Removing first means repeated calls leave only one pending run, timed from the latest
        // call.
        handler.removeCallbacks(showSystemUiRunnable);
        handler.postDelayed(showSystemUiRunnable, delayMillis);
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        if(decorView != null){
            // Only the layout flags are kept, which takes away the hide-navigation and fullscreen
            // flags.
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            systemUiVisible = true;
            // Cancels any pending flag update from showSystemUi so it cannot undo this change 200
            // ms later.
            handler.removeCallbacks(hideSystemUiRunnable);
            handler.postDelayed(hideActionBarRunnable, HIDE_DELAY_MILLIS);
        }
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        // Set to true here, so the next toggleSystemUi calls showSystemUi.
        systemUiVisible = true;
        decorView = getWindow().getDecorView();
    }

    protected void showSystemUi() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.show();
        systemUiVisible = false;
        // Cancels any pending hide of the action bar so the action bar just shown stays visible.
        handler.removeCallbacks(hideActionBarRunnable);
        handler.postDelayed(hideSystemUiRunnable, HIDE_DELAY_MILLIS);
    }
    public void toggleSystemUi() {
        if (systemUiVisible) {
            showSystemUi();
        } else {
            hideSystemUi();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The decor view is fetched before super.onCreate so that the runnables already have a
        // view to change.
        decorView = getWindow().getDecorView();
        showSystemUi();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending runnable so none of them touches the window after the activity is
        // destroyed.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Goes through showSystemUi after 100 ms, so the flags are applied about 300 ms after
        // creation.
        scheduleShowSystemUi(100);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Called both when focus is gained and when it is lost, so the bars are set up again after
        // dialogs or app switches.
        showSystemUi();
    }
}
