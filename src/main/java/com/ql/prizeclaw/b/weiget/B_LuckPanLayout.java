/*
 * Frames a prize wheel: it draws a ring with eighteen lights behind its children and spins the
 * first B_RotatePan child by animating its rotation property, so a chosen sector ends under the
 * top pointer. The result reaches the caller through AnimationEndListener once the animator
 * finishes. A detach from the window cancels the spin without reporting.
 */
package com.ql.prizeclaw.b.weiget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

/**
 * 转盘外框：画一圈红边和灯，转动里面的 B_RotatePan，停下时通知 AnimationEndListener
 */
public class B_LuckPanLayout extends RelativeLayout {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AnimationEndListener animationEndListener;
    private ObjectAnimator rotateAnimator;

    public B_LuckPanLayout(Context context) {
        this(context, null);
    }

    public B_LuckPanLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public B_LuckPanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A RelativeLayout skips onDraw by default; without this the ring and lights would not be
        // drawn.
        setWillNotDraw(false);
    }

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    /**
     * 转 rounds 圈后停在第 index 个扇形（停在顶部指针下），转盘正在转时不理会
     */
    public void startRotate(final int index, int rounds) {
        B_RotatePan rotatePan = findRotatePan();
        // Also bails out with no wheel child or a wheel with no sectors, so the sweep below never
        // divides by zero.
        if (rotatePan == null || rotatePan.count <= 0 || (rotateAnimator != null && rotateAnimator.isRunning())) {
            return;
        }
        float sweep = 360f / rotatePan.count;
        // Starting from the current angle modulo 360 keeps the property small across spins and
        // avoids a visible jump: after a spin ending at 1680, the next one starts from 240.
        float from = rotatePan.getRotation() % 360;
        // 顺时针转过 to 度后，第 index 个扇形的中线到了顶部
        float to = 360f * rounds - index * sweep;
        // Example: 6 sectors give a sweep of 60, and index 2 with 5 rounds gives to = 1800 - 120 =
        // 1680, which is -120 modulo 360, bringing sector 2's centre line, drawn 120 degrees
        // clockwise from the top, up to the top.
        rotateAnimator = ObjectAnimator.ofFloat(rotatePan, "rotation", from, to);
        // Duration grows by 400 ms per round, so 5 rounds take 2000 ms, and the decelerate
        // interpolator slows the wheel into the stop.
        rotateAnimator.setDuration(400L * rounds);
        rotateAnimator.setInterpolator(new DecelerateInterpolator());
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationEndListener != null) {
                    animationEndListener.onPrizeSelected(index);
                }
            }
        });
        rotateAnimator.start();
    }

    private B_RotatePan findRotatePan() {
        // Only direct children are searched, and the first B_RotatePan wins.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof B_RotatePan) {
                return (B_RotatePan) getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rotateAnimator != null) {
            // Listeners are removed first because cancel still fires onAnimationEnd; removing them
            // keeps a detached layout from reporting a prize.
            rotateAnimator.removeAllListeners();
            rotateAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This is drawn under the children, since onDraw runs before they are dispatched; the ring
        // fills the largest circle that fits the smaller side.
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(0xFFE8433A);
        canvas.drawCircle(cx, cy, radius, paint);
        // 18 个灯，黄白相间
        float lightRadius = radius / 28;
        // Lights sit every 20 degrees starting at the right, each inset two light radii from the
        // edge: a 280 px layout gives radius 140, light radius 5 and centres 130 from the middle.
        for (int i = 0; i < 18; i++) {
            double angle = Math.toRadians(i * 20);
            paint.setColor(i % 2 == 0 ? 0xFFFFE14D : 0xFFFFFFFF);
            canvas.drawCircle((float) (cx + (radius - lightRadius * 2) * Math.cos(angle)),
                    (float) (cy + (radius - lightRadius * 2) * Math.sin(angle)), lightRadius, paint);
        }
    }

    /**
     * 转盘停下，index 为停在指针下的扇形
     */
    public interface AnimationEndListener {
        void onPrizeSelected(int index);
    }
}
