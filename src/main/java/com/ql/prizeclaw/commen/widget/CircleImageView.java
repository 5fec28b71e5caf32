/*
 * Draws its image clipped to a circle centred in the view, with a diameter equal to the shorter
 * side. onDraw clips the canvas to a circle path and lets AppCompatImageView draw inside it, then
 * restores the canvas.
 */
package com.ql.prizeclaw.commen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形图片，按宽高中较小的一边裁成圆
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 200x120 view gets radius 60 centred at (100, 60), which cuts off 40 px on
        // each side.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The path is reused on every draw. Resetting it drops the previous circle, so size
        // changes take effect.
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Restoring to this count removes the clip, so it does not affect anything drawn later on
        // the same canvas.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
