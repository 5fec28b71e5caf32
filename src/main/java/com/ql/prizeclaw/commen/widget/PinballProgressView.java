/*
 * Draws a half-circle progress gauge: a faint upper arc with a solid arc on top whose sweep
 * follows the progress. setProgress turns the value into a sweep of up to 180 degrees and asks for
 * a redraw. onDraw strokes both arcs in the rectangle that onSizeChanged builds, so a size pass
 * must come before the first draw.
 */
package com.ql.prizeclaw.commen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;

public class PinballProgressView extends RelativeLayout {
    private int mDefaultColor = 0xffee80f6;
    private int mBGColor = 0x88ee80f6;
    private float mAngle = 0;
    /**
     * Stroke width in pixels; it also insets the arc rectangle so the round-capped stroke stays
     * inside the view.
     */
    int mDrawWith = UIUtil.getDimensionPixelSize(getContext(), R.dimen.dp_16);
    private float mMax = 100;
    private final float MAX_ANGLE = 180.f;
    private RectF mArcSrcRect;
    private int mTotalWidth;
    private int mTotalHeight;
    private float mProgress;
    private Paint mBitPaint;

    private void initPaint() {
        // RelativeLayout is a ViewGroup, and a ViewGroup skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        mBitPaint = new Paint();
        mBitPaint.setStyle(Paint.Style.STROKE);
        mBitPaint.setColor(mDefaultColor);
        mBitPaint.setStrokeCap(Paint.Cap.ROUND);
        mBitPaint.setStrokeWidth(mDrawWith);
        mBitPaint.setAntiAlias(true);
    }

    public PinballProgressView(Context context) {
        super(context);
        initPaint();
    }

    public PinballProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PinballProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mBitPaint.setColor(mBGColor);
        // Start angle 180 is the 9 o'clock point and sweeps run clockwise, so a 180-degree sweep
        // covers the upper half and ends at 3 o'clock.
        canvas.drawArc(mArcSrcRect, 180, 180, false, mBitPaint);
        mBitPaint.setColor(mDefaultColor);
        canvas.drawArc(mArcSrcRect, 180, mAngle, false, mBitPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTotalWidth = w;
        mTotalHeight = h;
        // The rectangle is square and sized from the width alone, so the arc's diameter is the
        // width less two stroke widths.
        mArcSrcRect = new RectF(mDrawWith, mDrawWith, mTotalWidth - mDrawWith, mTotalWidth - mDrawWith);
    }

    public void setMax(float max) {
        mMax = max;
    }

    public void setProgress(float progress) {
        this.mProgress = progress;
        if (progress > mMax) {
            this.mProgress = mMax;
        }
        // Maps progress linearly onto 0..180 degrees; with mMax 100, progress 25 gives 25 * 1.8 =
        // 45 degrees.
        this.mAngle = mProgress * (MAX_ANGLE / mMax);
        if (mAngle > MAX_ANGLE) {
            mAngle = MAX_ANGLE;
        }
        // postInvalidate lets progress be set from a non-UI thread.
        postInvalidate();
    }
}
