/*
 * Draws a fan of 20 short tick bars around the view centre, painting all of them red and then the
 * first mProgress of them yellow, so the yellow run shows the progress count. setProgress clamps
 * and stores the count and requests a redraw. onSizeChanged records the size that onDraw uses for
 * the centre and the tick radius.
 */
package com.ql.prizeclaw.commen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;

public class GoldenProgressView extends RelativeLayout {

    private int mProgress;
    /**
     * Caps the progress at 20, which matches the 20 ticks drawn in onDraw.
     */
    private int mMax = 20;
    private Paint mBitPaint;

    public GoldenProgressView(Context context) {
        super(context);
        initPaint();
    }

    public GoldenProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public GoldenProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // RelativeLayout is a ViewGroup, and a ViewGroup skips onDraw by default; clearing this
        // flag lets the ticks draw.
        setWillNotDraw(false);
        mBitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitPaint.setFilterBitmap(true);
        mBitPaint.setDither(true);
        mBitPaint.setColor(Color.YELLOW); //设置画笔颜色;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moving the origin to the centre lets each tick be drawn once at the left edge and then
        // rotated into place.
        canvas.translate(mTotalWidth / 2, mTotalHeight / 2);

        float cricleR = UIUtil.getDimensionPixelSize(AppContextIUtil.getContext(), R.dimen.dp_8);
        float width = UIUtil.getDimensionPixelSize(AppContextIUtil.getContext(), R.dimen.dp_2);

        mBitPaint.setColor(Color.RED);
        canvas.save();
        // The first tick starts 20 degrees clockwise from the left horizontal. 252 / 36 is integer
        // division giving 7, so the 20 ticks span 20 + 19 × 7 = 153 degrees.
        canvas.rotate(30 - 10);
        for (int i = 0; i < 20; i++) {
            // Each bar runs inward from the left edge by cricleR (8dp), is width (2dp) thick and
            // lies just above the horizontal axis.
            canvas.drawRect(-mTotalWidth / 2, -width, -(mTotalWidth / 2 - cricleR), 0, mBitPaint);
            canvas.rotate(252 / 36);
        }
        canvas.restore();

        if (mProgress > 0) {
            canvas.save();
            // The yellow pass uses the same start angle and step, so each yellow tick covers a red
            // one; e.g. progress 5 covers the ticks at 20, 27, 34, 41 and 48 degrees.
            canvas.rotate(30 - 10);
            mBitPaint.setColor(Color.YELLOW);
            for (int i = 0; i < mProgress; i++) {
                canvas.drawRect(-mTotalWidth / 2, -width, -(mTotalWidth / 2 - cricleR), 0, mBitPaint);
                canvas.rotate(252 / 36);
            }
            canvas.translate(cricleR / 2, 0);
            canvas.restore();
        }

    }

    private int mTotalWidth;
    private int mTotalHeight;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTotalWidth = w;
        mTotalHeight = h;
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        // Values above 20 are cut to 20. Zero or negative values leave every tick red, because the
        // yellow pass needs mProgress > 0.
        if (mProgress >= mMax) {
            mProgress = mMax;
        }
        postInvalidate();
    }
}
