// Stand-in for AVLoadingIndicatorView (not served here): a ring of eight white dots whose bright
// spot goes round while the view is shown.
package com.wang.avi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AVLoadingIndicatorView extends View {

    private static final int DOTS = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /** 0..1: how far the bright spot has gone round. */
    private float phase;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /** Makes the view visible and starts the animation. */
    public void show() {
        setVisibility(VISIBLE);
        startAnimation();
    }

    /** Stops the animation and takes the view out of the layout. */
    public void hide() {
        stopAnimation();
        setVisibility(GONE);
    }

    private void startAnimation() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float dotRadius = size / 10f;
        float ringRadius = size / 2f - dotRadius;
        int head = (int) (phase * DOTS);
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            // The dot at the head is brightest and largest; those behind it fade.
            int behind = (head - i + DOTS) % DOTS;
            float scale = 1f - behind / (float) DOTS * 0.6f;
            paint.setAlpha((int) (255 * scale));
            canvas.drawCircle(cx + (float) (ringRadius * Math.sin(angle)),
                    cy - (float) (ringRadius * Math.cos(angle)), dotRadius * scale, paint);
        }
    }
}
