/*
 * Shows a bar that slides in at the top of a window, with optional action text. make walks up from
 * the given view to pick a FrameLayout host and inflates the bar. show adds the bar there,
 * animates it down and, unless the duration is indefinite, posts dismissRunnable. The action
 * click, the timer and outside callers all end in dismiss. Because shown is never cleared, one
 * instance is shown at most once.
 */
package com.ql.prizeclaw.commen.widget.top_snackbar;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.ql.prizeclaw.commen.R;

/**
 * 从屏幕顶部滑入的提示条，带一个可选的操作按钮
 */
public class TopSnackBar {

    /**
     * show turns these into times: LENGTH_SHORT becomes 1500 ms and LENGTH_LONG becomes 2750 ms,
     * so a literal 0 also means 2750 ms; any other value is used as milliseconds.
     */
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final View barView;
    private final TextView actionView;
    private final int duration;
    private boolean shown;

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private TopSnackBar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        barView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comm_view_top_snackbar, parent, false);
        // The status bar height is added to the layout's own top padding, so the text sits below
        // the status bar.
        barView.setPadding(barView.getPaddingLeft(),
                barView.getPaddingTop() + ImmersionBar.getStatusBarHeight(parent.getContext()),
                barView.getPaddingRight(), barView.getPaddingBottom());
        ((TextView) barView.findViewById(R.id.tv_snackbar_text)).setText(text);
        actionView = (TextView) barView.findViewById(R.id.tv_snackbar_action);
        actionView.setVisibility(View.GONE);
    }

    /**
     * view 可以是窗口中的任意控件（一般是 DecorView），提示条加在它所在的最外层 FrameLayout 顶部
     *
     * @param duration LENGTH_SHORT、LENGTH_LONG、LENGTH_INDEFINITE 或毫秒数
     */
    public static TopSnackBar make(View view, CharSequence text, int duration) {
        return new TopSnackBar(findParent(view), text, duration);
    }

    /**
     * Returns the first android.R.id.content FrameLayout met on the way up or found inside an
     * ancestor, else the outermost FrameLayout seen; null makes show do nothing.
     */
    private static ViewGroup findParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            if (view instanceof ViewGroup) {
                View content = view.findViewById(android.R.id.content);
                if (content instanceof FrameLayout) {
                    return (ViewGroup) content;
                }
            }
            // Stops once the parent is no longer a View, at the top of the hierarchy.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return fallback;
    }

    /**
     * 点击操作按钮时先回调再关闭提示条
     */
    public TopSnackBar setAction(CharSequence text, final View.OnClickListener listener) {
        actionView.setText(text);
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // The bar closes even when listener is null.
                dismiss();
            }
        });
        return this;
    }

    /**
     * 重复调用只显示一次
     */
    public void show() {
        if (shown || parent == null) {
            return;
        }
        shown = true;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        parent.addView(barView, params);
        // Starts a quarter of the screen height above its place: on a 1920 px screen, -480 px.
        barView.setTranslationY(-parent.getResources().getDisplayMetrics().heightPixels / 4f);
        barView.animate().translationY(0).setDuration(250);
        if (duration != LENGTH_INDEFINITE) {
            long millis = duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration;
            barView.postDelayed(dismissRunnable, millis);
        }
    }

    public void dismiss() {
        // Cancels a pending timer; a second call finds no parent and removes nothing.
        barView.removeCallbacks(dismissRunnable);
        if (barView.getParent() != null) {
            parent.removeView(barView);
        }
    }
}
