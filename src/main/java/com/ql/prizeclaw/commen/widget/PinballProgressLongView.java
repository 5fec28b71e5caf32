/*
 * Fills a translucent bar from the left in proportion to progress / max and draws the percentage
 * text centred over it. setProgress clamps the value and requests a redraw. onDraw works from the
 * inherited mViewWidth and mViewHeight.
 */
package com.ql.prizeclaw.commen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.utils.NumberUtil;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;

public class PinballProgressLongView extends CustomView {

    private Paint mBitPaint;
    private Rect mRectc;
    private int mDefaultColor = 0xFFEE80F6;
    private int mBGColor = 0x33F6F7F9;
    /**
     * Progress scaled to 0..180 by setProgress; e.g. 50 of 100 gives 90.
     */
    private float mAngle = 0;
    private final float MAX_ANGLE = 180;
    /**
     * Field initialisers run after the superclass constructor, so getContext() is already
     * available here.
     */
    int textSize = UIUtil.getDimensionPixelSize(getContext(), R.dimen.text_size_13);
    int margin = UIUtil.getDimensionPixelSize(getContext(), R.dimen.dp_2);
    private float mProgress = 0;
    private float mMax = 100;

    public PinballProgressLongView(Context context) {
        super(context);
        initPaint();
    }

    public PinballProgressLongView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PinballProgressLongView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        mBitPaint = new Paint();
        mBitPaint.setStyle(Paint.Style.FILL);
        mBitPaint.setColor(mDefaultColor);
        mBitPaint.setAntiAlias(true);
        mRectc = new Rect();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mBitPaint.setColor(mBGColor);
        // Fraction filled, capped at 1; e.g. progress 30 of max 100 gives 0.3 and a bar ending at
        // 0.3 × width - margin.
        float p = mProgress / mMax;
        if(p > 1){
            p = 1;
        }
        canvas.drawRect(margin, margin, mViewWidth * p - margin, mViewHeight - margin, mBitPaint);

        mBitPaint.setColor(Color.WHITE);

        mBitPaint.setTextSize(textSize);

        // 绘制文字
        mBitPaint.setTextSize(textSize);
        float percent = 100 * p;
        // Values under 1 percent show as 0; e.g. 0.5 becomes 0.
        if(percent < 1)
            percent = 0;
        String progress = NumberUtil.formatNumber(percent) + "%";
        mBitPaint.getTextBounds(progress, 0, progress.length(), mRectc);
        // Centres the text bounds horizontally and sets the baseline at half the view height plus
        // half the text height, which places the text near the vertical middle.
        canvas.drawText(progress, (mViewWidth - mRectc.width()) / 2, (mViewHeight + mRectc.height()) / 2, mBitPaint);
    }

    /**
     * Neither re-clamps the stored progress nor requests a redraw; onDraw reads mMax directly, so
     * the new max shows at the next draw.
     */
    public void setMax(float max){
        mMax = max;
    }

    public void setProgress(float progress) {
        this.mProgress = progress;
        // Only the upper bound is clamped. A negative value is kept: it gives a bar whose right
        // edge lies left of its start, and a percentage shown as 0.
        if(mProgress > mMax){
            mProgress = mMax;
        }
        mAngle = mProgress * (MAX_ANGLE / mMax);
        if (mAngle > MAX_ANGLE) {
            mAngle = MAX_ANGLE;
        }
        postInvalidate();
    }
}
