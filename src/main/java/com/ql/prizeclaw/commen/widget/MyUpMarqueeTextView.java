package com.ql.prizeclaw.commen.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;

import com.ql.prizeclaw.mvp.model.entiy.NotificationInfoBean;

/**
 * 向上滚动的单行通知：每条通知从下方滚入，停留一段时间后通过监听要下一条
 */
public class MyUpMarqueeTextView extends AppCompatTextView {

    /**
     * 每条通知停留的时间
     */
    private static final long SHOW_DURATION = 3000;
    private static final long SCROLL_DURATION = 500;

    private NotificationInfoBean notification;
    private OnMarqueeListener listener;

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onNext();
            }
            postDelayed(this, SHOW_DURATION);
        }
    };

    public MyUpMarqueeTextView(Context context) {
        super(context);
    }

    public MyUpMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyUpMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置当前显示的通知，文字从下方滚入
     */
    public void setNotification(NotificationInfoBean notification) {
        this.notification = notification;
        TranslateAnimation animation = new TranslateAnimation(0, 0, getHeight(), 0);
        animation.setDuration(SCROLL_DURATION);
        startAnimation(animation);
    }

    public NotificationInfoBean getNotification() {
        return notification;
    }

    /**
     * 设置后每隔 SHOW_DURATION 回调一次，由调用方显示下一条
     */
    public void setOnListener(OnMarqueeListener listener) {
        this.listener = listener;
        removeCallbacks(nextRunnable);
        postDelayed(nextRunnable, SHOW_DURATION);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            removeCallbacks(nextRunnable);
            postDelayed(nextRunnable, SHOW_DURATION);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextRunnable);
        super.onDetachedFromWindow();
    }

    public interface OnMarqueeListener {
        void onNext();
    }
}
