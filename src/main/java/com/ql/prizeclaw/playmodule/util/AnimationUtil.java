/*
 * Each public helper names one View property and hands off to start. start builds a float
 * ObjectAnimator on that property, sets the duration in milliseconds, starts it and then returns
 * it so the caller can add listeners.
 */
package com.ql.prizeclaw.playmodule.util;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 属性动画工具：按给定时长和关键值启动动画，返回动画以便添加监听
 */
public class AnimationUtil {

    public static ObjectAnimator alpha(View view, long duration, float... values) {
        return start(view, "alpha", duration, values);
    }

    public static ObjectAnimator rotate(View view, long duration, float... values) {
        return start(view, "rotation", duration, values);
    }

    public static ObjectAnimator scaleX(View view, long duration, float... values) {
        return start(view, "scaleX", duration, values);
    }

    public static ObjectAnimator scaleY(View view, long duration, float... values) {
        return start(view, "scaleY", duration, values);
    }

    public static ObjectAnimator translationY(View view, long duration, float... values) {
        return start(view, "translationY", duration, values);
    }

    private static ObjectAnimator start(View view, String property, long duration, float... values) {
        // The values are key frames. A single value animates from the property's current value to
        // it, and two or more values are passed through in order.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, values);
        animator.setDuration(duration);
        animator.start();
        return animator;
    }
}
