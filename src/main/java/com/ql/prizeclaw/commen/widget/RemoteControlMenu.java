/*
 * Draws a five-part directional pad and reports which part a finger is on. onSizeChanged builds a
 * center disc and four ring sectors as paths and hit regions around an origin at the view's
 * center, and it scales the pad and key bitmaps. The first draw after that stores the inverse of
 * the canvas matrix, which onTouchEvent uses to map touches into the same centered coordinates.
 * Touch events set currentFlag and touchFlag, notify the MenuListener and trigger a redraw that
 * highlights the region and shifts a knob circle toward it. startAddPowerTask repeats the current
 * region to the listener on a timer until stopAddPowerTask disposes it.
 */
package com.ql.prizeclaw.commen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.playmodule.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RemoteControlMenu extends CustomView {

    /**
     * Region codes returned by getTouchedPath and passed to MenuListener; -1 means no region.
     */
    public static final int CENTER = 0;
    public static final int UP = 1;
    public static final int RIGHT = 2;
    public static final int DOWN = 3;
    public static final int LEFT = 4;
    /**
     * Offset of the knob's center from the view center, set by reset, top, right, bottom and left.
     */
    protected float cX, cY;
    protected float mRadiu;
    /**
     * mWidth is 0.2 of the smaller view side and is also the center disc's radius; mRadiu is a
     * third of it and sizes the base circle and the knob.
     */
    protected float mWidth;
    /**
     * Inverse of the drawing matrix, used to map touch coordinates into the centered drawing
     * space; it stays identity until the first draw after a size change.
     */
    protected Matrix mMapMatrix = null;
    /**
     * touchFlag is the region last reported during a gesture and currentFlag is the region under
     * the finger now; both go back to -1 when the gesture ends.
     */
    protected int touchFlag = -1;
    protected int currentFlag = -1;
    protected float mOneTimestep;
    protected MenuListener mListener = null;

    protected int mDefauColor = Color.TRANSPARENT;
    protected int mTouchedColor = 0x880e125d;
    protected int mTouchedColor2 = 0x880e125d;
    protected int mTouchedColor3 = Color.TRANSPARENT;
    protected int mControl_doll_up = R.drawable.play_bg_control_doll_up;
    protected int mControl_doll_down = R.drawable.play_bg_control_doll_down;
    protected int mControl_doll_left = R.drawable.play_bg_control_doll_left;
    protected int mControl_doll_right = R.drawable.play_bg_control_doll_right;
    protected int mControl_doll_direction = R.drawable.play_bg_control_doll_direction;
    protected int control_key_size = UIUtil.getDimensionPixelSize(getContext(), R.dimen.dp_14);
    protected Paint mCirclePaint = new Paint();
    /**
     * Gap in pixels between the view edge and the pad bitmap and key icons, equal to twice the
     * dp_10 size.
     */
    protected float mMargin = UIUtil.getDimensionPixelSize(getContext(), R.dimen.dp_10) * 2;
    protected Bitmap mDirectionBitmap, mUpBitmap, mDownBitmap, mLeftBitmap, mRightBitmap;
    /**
     * Period in milliseconds of the repeated report in startAddPowerTask.
     */
    protected long mTimeDuration = 1000;
    private Disposable mAddPowerDisposable;
    private String mDerection;


    public RemoteControlMenu(Context context) {
        this(context, null);
    }

    public RemoteControlMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint.setColor(mTouchedColor2);
        mCirclePaint.setAntiAlias(true);
        mDeafultPaint.setColor(mDefauColor);
        mDeafultPaint.setAntiAlias(true);
        mMapMatrix = new Matrix();
    }

    public void bottom() {
        cX = 0;
        // Places the knob mWidth - mRadiu below center; with a smaller side of 200 that is 40 -
        // 13.3, about 26.7 pixels.
        cY = mWidth - mRadiu;
        postInvalidate();
    }

    protected void drawPictrue(Canvas canvas) {
        // Moves the origin to the view center, the space the paths were built in.
        canvas.translate(mViewWidth / 2, mViewHeight / 2);
        // The matrix is captured only while it is identity, which is on the first draw after
        // onSizeChanged resets it. Its inverse undoes the translate and any parent transform, so
        // touch points land in path coordinates.
        if (mMapMatrix.isIdentity()) {
            canvas.getMatrix().invert(mMapMatrix);
        }

        canvas.drawPath(center_p, mDeafultPaint);
        canvas.drawPath(up_p, mDeafultPaint);
        canvas.drawPath(right_p, mDeafultPaint);
        canvas.drawPath(down_p, mDeafultPaint);
        canvas.drawPath(left_p, mDeafultPaint);
        mDeafultPaint.setColor(0xFFDF9C81);
        // This second color replaces the one set just above, so the touched region is filled with
        // mTouchedColor3.
        mDeafultPaint.setColor(mTouchedColor3);
        // Besides highlighting, each branch moves the knob toward the touched side; CENTER or no
        // region puts it back at the origin.
        if (currentFlag == CENTER) {
            reset();
            canvas.drawPath(center_p, mDeafultPaint);
        } else if (currentFlag == UP) {
            top();
            canvas.drawPath(up_p, mDeafultPaint);
        } else if (currentFlag == RIGHT) {
            right();
            canvas.drawPath(right_p, mDeafultPaint);
        } else if (currentFlag == DOWN) {
            bottom();
            canvas.drawPath(down_p, mDeafultPaint);
        } else if (currentFlag == LEFT) {
            left();
            canvas.drawPath(left_p, mDeafultPaint);
        } else {
            reset();
        }
        // Half the key icon width, used as extra inset; every key bitmap is scaled to
        // control_key_size, so the down icon's width stands for all four.
        int keySize = mDownBitmap.getWidth() / 2;
        canvas.drawBitmap(mDirectionBitmap, -mDirectionBitmap.getWidth() / 2, -mDirectionBitmap.getHeight() / 2, null);
        // Each key sits inside its edge by mMargin plus half an icon; the up icon's top is at
        // -height/2 + keySize + mMargin.
        canvas.drawBitmap(mUpBitmap, -mUpBitmap.getWidth() / 2, -mViewHeight / 2 + keySize + mMargin, null);
        canvas.drawBitmap(mDownBitmap, -mDownBitmap.getWidth() / 2, mViewHeight / 2 - mDownBitmap.getHeight() - keySize - mMargin, null);
        canvas.drawBitmap(mLeftBitmap, -mViewWidth / 2 + keySize + mMargin, -mLeftBitmap.getHeight() / 2, null);
        canvas.drawBitmap(mRightBitmap, mViewWidth / 2 - mRightBitmap.getWidth() - keySize - mMargin, -mRightBitmap.getHeight() / 2, null);

        mDeafultPaint.setColor(mTouchedColor2);
        // Draws the base circle at the center, then the knob, 0.7 of mRadiu, with mCirclePaint at
        // the offset set above.
        canvas.drawCircle(0, 0, mRadiu, mDeafultPaint);

        mDeafultPaint.setColor(mTouchedColor);
        canvas.drawCircle(cX, cY, (float) (mRadiu * 0.7), mCirclePaint);
        mDeafultPaint.setColor(mDefauColor);
    }

    protected Path up_p = new Path();
    protected Path down_p = new Path();
    protected Path left_p = new Path();
    protected Path right_p = new Path();
    protected Path center_p = new Path();
    protected Region up = new Region();
    protected Region down = new Region();
    protected Region left = new Region();
    protected Region right = new Region();
    protected Region center = new Region();

    /**
     * The center is tested first. Points in the gaps between sectors, between the disc and the
     * ring, or outside the ring give -1.
     */
    int getTouchedPath(int x, int y) {
        if (center.contains(x, y)) {
            return CENTER;
        } else if (up.contains(x, y)) {
            return UP;
        } else if (right.contains(x, y)) {
            return RIGHT;
        } else if (down.contains(x, y)) {
            return DOWN;
        } else if (left.contains(x, y)) {
            return LEFT;
        }
        return -1;
    }

    public void left() {
        cX = -(mWidth - mRadiu);
        cY = 0;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPictrue(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMapMatrix.reset();
        if (w != 0) {
            // Bitmaps are built only when the width is nonzero, and drawPictrue reads them, so it
            // needs a size pass with a real width first. The pad image is scaled to the view size
            // less mMargin and each key to a control_key_size square.
            mDirectionBitmap = ThumbnailUtils.extractThumbnail(((BitmapDrawable) getResources().getDrawable(mControl_doll_direction)).getBitmap(), (int) (w - mMargin), (int) (h - mMargin));
            mUpBitmap = ThumbnailUtils.extractThumbnail(((BitmapDrawable) getResources().getDrawable(mControl_doll_up)).getBitmap(), control_key_size, control_key_size);
            mDownBitmap = ThumbnailUtils.extractThumbnail(((BitmapDrawable) getResources().getDrawable(mControl_doll_down)).getBitmap(), control_key_size, control_key_size);
            mLeftBitmap = ThumbnailUtils.extractThumbnail(((BitmapDrawable) getResources().getDrawable(mControl_doll_left)).getBitmap(), control_key_size, control_key_size);
            mRightBitmap = ThumbnailUtils.extractThumbnail(((BitmapDrawable) getResources().getDrawable(mControl_doll_right)).getBitmap(), control_key_size, control_key_size);

        }
        // Clip region for Region.setPath, wide enough to hold every path in centered coordinates.
        Region mRegion = new Region(-w, -h, w, h);
        int min = w > h ? h : w;
        // The outer square's side equals the smaller view side and the inner square's is half
        // that; with 200 the ring runs from radius 50 to 100 and the center disc has radius 40.
        RectF rf = new RectF(-min / 2, -min / 2, min / 2, min / 2);
        RectF innerf = new RectF(-min / 4, -min / 4, min / 4, min / 4);
        mWidth = 0.2f * min;
        mRadiu = mWidth / 3;
        // Paths are reset first so a later size change does not append to the old shapes.
        center_p.reset();
        right_p.reset();
        down_p.reset();
        left_p.reset();
        up_p.reset();
        center_p.addCircle(0, 0, mWidth, Path.Direction.CW);
        center.setPath(center_p, mRegion);

        // Each sector is an 84-degree outer arc joined back along an 80-degree inner arc and
        // closed. Angles count clockwise from 3 o'clock, so right spans -40 to 44, down 50 to 134,
        // left 140 to 224 and up 230 to 314, leaving small gaps between sectors.
        right_p.addArc(rf, -40, 84);
        right_p.arcTo(innerf, 40, -80);
        right_p.close();
        right.setPath(right_p, mRegion);

        down_p.addArc(rf, 50, 84);
        down_p.arcTo(innerf, 130, -80);
        down_p.close();
        down.setPath(down_p, mRegion);

        left_p.addArc(rf, 140, 84);
        left_p.arcTo(innerf, 220, -80);
        left_p.close();
        left.setPath(left_p, mRegion);

        up_p.addArc(rf, 230, 84);
        up_p.arcTo(innerf, 310, -80);
        up_p.close();
        up.setPath(up_p, mRegion);
    }

    public void reset() {
        cX = 0;
        cY = 0;
        postInvalidate();
    }

    public void right() {
        cX = mWidth - mRadiu;
        cY = 0;
        postInvalidate();
    }

    public void setListener(MenuListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] pointTemp = {event.getX(), event.getY()};
        // Maps the raw view point into centered coordinates before hit testing.
        mMapMatrix.mapPoints(pointTemp);
        int eventX = (int) pointTemp[0];
        int eventY = (int) pointTemp[1];

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press reports its region at once and records it as touchFlag.
                mOneTimestep =System.currentTimeMillis();
                currentFlag = getTouchedPath(eventX, eventY);
                touchFlag = currentFlag;
                if (null != mListener) {
                    mListener.onSectorTouched(currentFlag);
                }
                break;
            case MotionEvent.ACTION_UP:
                currentFlag = getTouchedPath(eventX, eventY);
                if (null != mListener) {
                    // Release reports the region last recorded, not the one under the finger now,
                    // then calls onCancel.
                    mListener.onSectorTouched(touchFlag);
                    mListener.onCancel();
                }
                touchFlag = -1;
                currentFlag = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // When the finger crosses into another region, the new region is reported.
                currentFlag = getTouchedPath(eventX, eventY);
                // Reports only when the region changes, including -1 when the finger leaves every
                // region.
                if (currentFlag != touchFlag) {
                    if (null != mListener) {
                        mListener.onSectorTouched(currentFlag);
                    }
                }
                touchFlag = currentFlag;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (null != mListener) {
                    mListener.onCancel();
                }
                currentFlag = -1;
                touchFlag = -1;
                break;
            default:
                break;
        }
        // Redraws on every event so the highlight and knob follow the finger; returning true keeps
        // the rest of the gesture coming to this view.
        invalidate();
        return true;
    }

    public void startAddPowerTask() {
        // Disposes any running timer so at most one interval feeds the listener.
        if (null != mAddPowerDisposable && !mAddPowerDisposable.isDisposed()) {
            mAddPowerDisposable.dispose();
        }
        // interval first emits after mTimeDuration and then every mTimeDuration. Ticks arrive on
        // the main thread and report currentFlag, which is -1 once the gesture has ended.
        mAddPowerDisposable = Observable.interval(mTimeDuration, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (null != mListener) {
                            mListener.onSectorTouched(currentFlag);
                        }
                    }
                });
    }

    public void stopAddPowerTask() {
        if (null != mAddPowerDisposable && !mAddPowerDisposable.isDisposed()) {
            mAddPowerDisposable.dispose();
        }
    }

    public void top() {
        cX = 0;
        cY = -(mWidth - mRadiu);
        postInvalidate();
    }


    public interface MenuListener {
        /**
         * indx is one of CENTER through LEFT, or -1 for no region.
         */
        void onSectorTouched(int indx);

        void onCancel();
    }

}
