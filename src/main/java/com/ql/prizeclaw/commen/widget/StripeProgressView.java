package com.ql.prizeclaw.commen.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 宝箱进度条：圆角底条上按进度 (0 - 100) 画出斜条纹的填充部分
 */
public class StripeProgressView extends View {

    private static final float MAX = 100.0F;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path clipPath = new Path();

    private float progress;
    private ValueAnimator animator;

    public StripeProgressView(Context context) {
        this(context, null);
    }

    public StripeProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StripeProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint.setColor(Color.parseColor("#66000000"));
        fillPaint.setColor(Color.parseColor("#FFB300"));
        stripePaint.setColor(Color.parseColor("#FFE082"));
    }

    /**
     * 进度变化时以动画移动到新的进度
     */
    public void setProgress(float progress) {
        if (animator != null) {
            animator.cancel();
        }
        float target = Math.max(0, Math.min(MAX, progress));
        animator = ValueAnimator.ofFloat(this.progress, target);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            this.progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /**
     * 直接显示最新进度 (无动画)
     */
    public void updateImage(float progress) {
        if (animator != null) {
            animator.cancel();
        }
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float radius = height / 2f;
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        float fillWidth = width * progress / MAX;
        if (fillWidth <= 0) {
            return;
        }
        rect.set(0, 0, fillWidth, height);
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawRect(rect, fillPaint);
        // 斜条纹，宽度和间距都为高度的一半
        float stripe = height / 2f;
        for (float x = -height; x < fillWidth; x += stripe * 2) {
            Path path = new Path();
            path.moveTo(x, height);
            path.lineTo(x + stripe, height);
            path.lineTo(x + stripe + height, 0);
            path.lineTo(x + height, 0);
            path.close();
            canvas.drawPath(path, stripePaint);
        }
        canvas.restore();
    }
}
