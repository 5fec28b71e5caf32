/*
 * Counts started activities to detect when the app moves to the foreground or background, and
 * notifies a static listener list. init registers one shared instance with the Application, and
 * later calls do nothing. A start that moves the count from 0 to 1 fires onForeground, and a stop
 * that moves it from 1 to 0 fires onBackground, each with the activity involved.
 */
package com.ql.prizeclaw.commen.other;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners when the app comes to the front (its first activity starts) and when it goes to
 * the back (its last started activity stops), with the activity on top at that moment.
 */
public class Foreback implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onForeground(Activity top);

        void onBackground(Activity top);
    }

    /**
     * Static and shared across the process. addListener skips duplicates by equals, and this class
     * offers no way to remove entries.
     */
    private static final List<Listener> listeners = new ArrayList<>();
    private static Foreback instance;
    private int startedCount;

    public static void init(Application application) {
        if (instance == null) {
            instance = new Foreback();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only the start that moves the count from 0
        // to 1 notifies. Iterating over a copy lets a callback add listeners without breaking the
        // loop.
        if (startedCount++ == 0) {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The greater-than-zero check keeps an unmatched stop from driving the count negative.
        if (startedCount > 0 && --startedCount == 0) {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
