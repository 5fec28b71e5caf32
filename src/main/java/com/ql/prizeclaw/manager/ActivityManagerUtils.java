/*
 * Tracks live activities in a lazily created singleton stack, in the order addActivity is called.
 * Every method that closes pages walks a copy of the stack and goes through finish(). finish()
 * drops the entry before calling Activity.finish(), so the later removeActivity from onDestroy
 * finds nothing left to remove.
 */
package com.ql.prizeclaw.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 打开着的页面栈。BaseCommonActivity 在 onCreate 里 addActivity，onDestroy 里 removeActivity
 */
public class ActivityManagerUtils {

    private static ActivityManagerUtils instance;

    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized ActivityManagerUtils getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtils();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Null and an instance already present are ignored, so each activity appears at most once.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void remove(Activity activity) {
        removeActivity(activity);
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * 最后打开的页面，没有时为 null
     */
    public Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.peek();
    }

    /**
     * 关闭除 clazz 以外的页面
     */
    public void finishOtherActivities(Class<?> clazz) {
        // Iterates over a copy because finish() removes entries from activityStack during the
        // loop.
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Exact class match: a subclass of clazz is closed too.
            if (activity.getClass() != clazz) {
                finish(activity);
            }
        }
    }

    /**
     * 关闭类名不含 keepNames 任一个的页面，如 {"Login"} 留下登录页
     */
    public void finishActivitiesExcept(String[] keepNames) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            boolean keep = false;
            for (String name : keepNames) {
                // Case-sensitive substring of the simple class name; e.g. keepNames {"Login"}
                // keeps RegisterLoginActivity, and an empty array closes every page.
                if (activity.getClass().getSimpleName().contains(name)) {
                    keep = true;
                    break;
                }
            }
            if (!keep) {
                finish(activity);
            }
        }
    }

    /**
     * 退出应用：关闭所有页面
     */
    public void exitApp() {
        List<Activity> all = new ArrayList<>(activityStack);
        for (Activity activity : all) {
            finish(activity);
        }
    }

    private void finish(Activity activity) {
        activityStack.remove(activity);
        // An activity that is already finishing is only removed, not finished a second time.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
