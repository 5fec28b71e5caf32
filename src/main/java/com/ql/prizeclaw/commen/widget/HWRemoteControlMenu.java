/*
 * Provides a circular direction pad. onSizeChanged builds a centre disc and four ring sectors (up,
 * right, down, left) as paths with matching hit regions around the origin, and onDraw paints them
 * with the canvas centred. onTouchEvent maps each touch into that centred space, finds the sector
 * and reports it to a MenuListener. The inverse matrix used for this mapping is captured while
 * drawing, so touches map to the centred space only after the first draw that follows a size
 * change. The touch handler's currentFlag picks which path gets the highlight on the next draw.
 */
package com.ql.prizeclaw.commen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.playmodule.R;

public class HWRemoteControlMenu extends CustomView {

    /**
     * Sector codes that getTouchedPath returns and that are passed to
     * MenuListener.onSectorTouched; -1 means no sector.
     */
    public static final int CENTER = 0;
    public static final int UP = 1;
    public static final int RIGHT = 2;
    public static final int DOWN = 3;
    public static final int LEFT = 4;
    protected float mMargin;
    /**
     * Outlines in coordinates centred on the view, rebuilt in onSizeChanged; the Regions below are
     * their hit-test counterparts.
     */
    protected Path up_p = new Path(), down_p = new Path(), left_p = new Path(), right_p = new Path(), center_p = new Path();
    protected Region up = new Region(), down = new Region(), left = new Region(), right = new Region(), center = new Region();
    protected Paint mCirclePaint = new Paint();
    protected float mWidth;
    /**
     * Centre offset set by reset/top/right/bottom/left: either zero, or mWidth - mRadiu (two
     * thirds of mWidth) toward the chosen direction.
     */
    protected float cX, cY;
    protected float mRadiu;
    protected float mOneTimestep;
    /**
     * Inverse of the drawing canvas matrix, used to turn touch coordinates into the centred path
     * space. It is reset to identity on resize so that drawPictrue captures it again.
     */
    protected Matrix mMapMatrix = null;
    /**
     * touchFlag is the sector last reported to the listener; currentFlag is the sector under the
     * finger and drives the highlight.
     */
    protected int touchFlag = -1;
    protected int currentFlag = -1;
    protected MenuListener mListener = null;
    /**
     * Default and highlight colours with alpha; 0x00000000 is fully transparent.
     */
    protected int mDefauColor = 0x00000000;
    protected int mTouchedColor = 0x880E125D;
    protected int mTouchedColor2 = 0x880E125D;
    protected int mTouchedColor3 = 0x00000000;
    protected int control_key_size;
    protected Bitmap mUpBitmap;
    protected Bitmap mDownBitmap;
    protected Bitmap mLeftBitmap;
    protected Bitmap mRightBitmap;

    protected int mControl_doll_up = R.drawable.play_bg_control_doll_up;
    protected int mControl_doll_down = R.drawable.play_bg_control_doll_down;
    protected int mControl_doll_left = R.drawable.play_bg_control_doll_left;
    protected int mControl_doll_right = R.drawable.play_bg_control_doll_right;
    protected int mControl_doll_direction = R.drawable.circle_black_1;

    public HWRemoteControlMenu(Context context) {
        this(context, null);
    }

    public HWRemoteControlMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        control_key_size = UIUtil.getDimensionPixelSize(getContext(), R.dimen.dp_14);
        mCirclePaint.setColor(mTouchedColor2);
        mCirclePaint.setAntiAlias(true);
        mMargin = 2 * UIUtil.getDimensionPixelSize(getContext(), R.dimen.dp_10);
        mDeafultPaint.setColor(mDefauColor);
        mDeafultPaint.setAntiAlias(true);
        mMapMatrix = new Matrix();
    }

    protected void drawPictrue(Canvas canvas) {
        canvas.translate(mViewWidth / 2, mViewHeight / 2);

        // Runs once per size change: onSizeChanged resets the matrix to identity, and the inverse
        // of the centring translate is not identity for a non-empty view.
        if (mMapMatrix.isIdentity()) {
            canvas.getMatrix().invert(mMapMatrix);
        }
        // 默认按钮
        canvas.drawPath(center_p, mDeafultPaint);
        canvas.drawPath(up_p, mDeafultPaint);
        canvas.drawPath(right_p, mDeafultPaint);
        canvas.drawPath(down_p, mDeafultPaint);
        canvas.drawPath(left_p, mDeafultPaint);

        mDeafultPaint.setColor(0xFFDF9C81);
        // Highlight colour for the touched sector; it replaces the value set on the line above.
        mDeafultPaint.setColor(mTouchedColor3);

        // 点击位置
        if (0 == currentFlag) {
            reset();
            canvas.drawPath(center_p, mDeafultPaint);
        } else if (UP == currentFlag) {
            top();
            canvas.drawPath(up_p, mDeafultPaint);
        } else if (RIGHT == currentFlag) {
            right();
            canvas.drawPath(right_p, mDeafultPaint);
        } else if (DOWN == currentFlag) {
            bottom();
            canvas.drawPath(down_p, mDeafultPaint);
        } else if (LEFT == currentFlag) {
            left();
            canvas.drawPath(left_p, mDeafultPaint);
        } else {
            reset();
        }

    }

    /**
     * Checks the centre first and then up, right, down and left, returning the first hit. A point
     * outside every region, including the gap between the disc and the ring, gives -1.
     */
    int getTouchedPath(int x, int y) {
        if (center.contains(x, y)) {
            return 0x00;
        }
        if (up.contains(x, y)) {
            return UP;
        }
        if (right.contains(x, y)) {
            return RIGHT;
        }
        if (down.contains(x, y)) {
            return DOWN;
        }
        if (left.contains(x, y)) {
            return LEFT;
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPictrue(canvas);
    }

    public void left() {
        cX = -(mWidth - mRadiu);
        cY = 0;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMapMatrix.reset();
        // Clip region larger than any path here, so setPath keeps each shape whole; it is built
        // before w is reduced to the shorter side.
        Region globalRegion = new Region(-w, -h, w, h);
        // Shapes are sized from the shorter side so the pad stays round; e.g. a 200×300 view gives
        // outer radius 100, inner radius 50, disc radius mWidth 40 and mRadiu about 13.3.
        w = w > h ? h : w;
        int tw = w / 2;

        RectF rect = new RectF(-tw, -tw, tw, tw);
        int qw = w / 4;
        RectF rect2 = new RectF(-qw, -qw, qw, qw);
        mWidth = 0.20f * w;
        mRadiu = mWidth / 3;

        center_p.reset();
        right_p.reset();
        down_p.reset();
        left_p.reset();
        up_p.reset();
        center_p.addCircle(0, 0, mWidth, Path.Direction.CW);
        center.setPath(center_p, globalRegion);

        // Each sector is an 84-degree outer arc joined to an 80-degree inner arc run backwards,
        // then closed into a ring segment. Angles grow clockwise from +x, so right sits near 0,
        // down near 90, left near 180 and up near 270.
        right_p.addArc(rect, -40, 84);
        right_p.arcTo(rect2, 40, -80);
        right_p.close();
        right.setPath(right_p, globalRegion);

        down_p.addArc(rect, 50, 84);
        down_p.arcTo(rect2, 130, -80);
        down_p.close();
        down.setPath(down_p, globalRegion);

        left_p.addArc(rect, 140, 84);
        left_p.arcTo(rect2, 220, -80);
        left_p.close();
        left.setPath(left_p, globalRegion);

        up_p.addArc(rect, 230, 84);
        up_p.arcTo(rect2, 310, -80);
        up_p.close();
        up.setPath(up_p, globalRegion);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x, y;
        x = event.getX();
        y = event.getY();
        float[] points = new float[2];
        points[0] = x;
        points[1] = y;
        // Moves the point into the centred path space. Before the first draw after a resize the
        // matrix is identity and the point stays unchanged.
        mMapMatrix.mapPoints(points);
        int action = event.getActionMasked();
        int tx = (int) points[0];
        int ty = (int) points[1];
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mOneTimestep = System.currentTimeMillis();
                // Both flags start equal, so a later move reports only a change of sector.
                touchFlag = currentFlag = getTouchedPath(tx, ty);
                if (null != mListener)
                    mListener.onSectorTouched(currentFlag);
                break;
            case MotionEvent.ACTION_MOVE:
                currentFlag = getTouchedPath(tx, ty);
                // When the finger crosses into another region, the new region is reported.
                if (currentFlag != touchFlag) {
                    if (null != mListener)
                        mListener.onSectorTouched(currentFlag);
                }
                touchFlag = currentFlag;
                break;
            case MotionEvent.ACTION_UP:
                currentFlag = getTouchedPath(tx, ty);
                if (null != mListener) {
                    // Reports touchFlag, the last sector seen during down or move rather than the
                    // one under the lifted finger, and then signals the end of the press.
                    mListener.onSectorTouched(touchFlag);
                    mListener.onCancel();
                }
                // Clearing both flags removes the highlight on the next draw.
                currentFlag = touchFlag = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (null != mListener)
                    mListener.onCancel();
                currentFlag = touchFlag = -1;
                break;
        }
        invalidate();
        // Returning true keeps this view receiving the rest of the gesture; the invalidate above
        // repaints the highlight for the new currentFlag.
        return true;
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
        this.mListener = listener;
    }

    public void top() {
        cX = 0;
        cY = -(mWidth - mRadiu);
        postInvalidate();
    }

    public void bottom() {
        cX = 0;
        cY = mWidth - mRadiu;
        postInvalidate();
    }

    public interface MenuListener {
        /**
         * fwd is CENTER, UP, RIGHT, DOWN or LEFT, or -1 when the finger is outside every sector.
         */
        void onSectorTouched(int fwd);

        void onCancel();
    }
}
