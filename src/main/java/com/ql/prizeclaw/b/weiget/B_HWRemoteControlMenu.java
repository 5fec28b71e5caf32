/*
 * Draws a round directional pad, a centre circle plus four ring sectors (up, right, down, left),
 * and reports which one a finger is on. onSizeChanged rebuilds the five paths around an origin at
 * the view centre and turns each into a Region for hit testing. onDraw translates the canvas to
 * the centre and captures the inverse of that canvas matrix once. It then fills every path and
 * draws the touched one again in the selected colour. onTouchEvent maps each touch point through
 * that inverse into the same centred coordinates, finds the area with getTouchedPath, and passes
 * area changes and release to the MenuListener. The touched area also sets offsetX and offsetY
 * through the direction methods.
 */
package com.ql.prizeclaw.b.weiget;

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

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.commen.widget.CustomView;

public class B_HWRemoteControlMenu extends CustomView {

    /**
     * 菜单内的按钮点击状态监听事件；
     *
     */
    public interface MenuListener {

        /**
         * 按钮点击事件，点击不同的区域返回不同的编号；
         *
         * @param item 点击的区域编号（0为中心，-1为区域外）
         */
        public void onSectorTouched(int item);

        /**
         * 点击区域内的取消事件；
         */
        public void onCancel();
    }

    /**
     * These are the values getTouchedPath returns and onSectorTouched receives; -1 means outside every
     * area.
     */
    public static final int STATE_RESET = 0;
    public static final int STATE_TOP = 1;
    public static final int STATE_RIGHT = 2;
    public static final int STATE_BOTTOM = 3;
    public static final int STATE_LEFT = 4;

    /**
     * Inverse of the centred canvas transform from onDraw, used to map touches; it is the identity
     * until the first draw and again after each resize.
     */
    protected Matrix matrix = null;
    /**
     * Area last sent to the listener in the current gesture; -1 when no gesture is in progress.
     */
    protected int lastTouchedPath = -1;
    protected int touchedPath = -1;
    protected MenuListener listener = null;
    protected int defaultColor = 0x00000000;
    protected int normalColor = 0x880E125D;
    protected int paintColor = 0x880E125D;
    protected int selectedColor = 0x00000000;
    protected int upDrawableId = R.drawable.mb_play_bg_control_doll_up;
    protected int downDrawableId = R.drawable.mb_play_bg_control_doll_down;
    protected int leftDrawableId = R.drawable.mb_play_bg_control_doll_left;
    protected int rightDrawableId = R.drawable.mb_play_bg_control_doll_right;
    protected int centerDrawableId = R.drawable.mb_circle_black_2;
    /**
     * Displacement set by top, right, bottom and left: radius - innerRadius along the chosen axis,
     * which is two thirds of radius. For a 300 px view that is 60 - 20 = 40.
     */
    protected float offsetX;
    protected float offsetY;
    protected float radius;
    protected float innerRadius;
    protected float touchDownTime;
    protected Bitmap bitmap;
    /**
     * Field initializers run after the CustomView constructor, so getContext() already returns the
     * context here.
     */
    protected int padding = UIUtil.getDimensionPixelSize(getContext(), R.dimen.dp_14);
    protected Paint paint = new Paint();
    protected float margin = UIUtil.getDimensionPixelSize(getContext(), R.dimen.dp_10) * 2;
    protected Bitmap upBitmap, downBitmap, leftBitmap;
    protected Path upPath = new Path();
    protected Path downPath = new Path();
    protected Path leftPath = new Path();
    protected Path rightPath = new Path();
    protected Path centerPath = new Path();
    protected Region upRegion = new Region();
    protected Region downRegion = new Region();
    protected Region leftRegion = new Region();
    protected Region rightRegion = new Region();
    protected Region centerRegion = new Region();

    public B_HWRemoteControlMenu(Context context) {
        this(context, null);
    }

    public B_HWRemoteControlMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(paintColor);
        paint.setAntiAlias(true);
        // mDeafultPaint comes from CustomView; it fills the base paths and then the touched one.
        mDeafultPaint.setColor(defaultColor);
        mDeafultPaint.setAntiAlias(true);
        matrix = new Matrix();
    }

    /**
     * Canvas y grows downward, so bottom uses a positive offsetY.
     */
    public void bottom() {
        this.offsetX = 0;
        this.offsetY = radius - innerRadius;
        postInvalidate();
    }

    protected void drawPictrue(Canvas canvas) {
        canvas.translate(mViewWidth / 2, mViewHeight / 2);
        // The inverse is taken only while the matrix is still the identity; onSizeChanged resets
        // it, so the next draw captures the new transform.
        if (matrix.isIdentity()) {
            canvas.getMatrix().invert(matrix);
        }
        canvas.drawPath(centerPath, mDeafultPaint);
        canvas.drawPath(upPath, mDeafultPaint);
        canvas.drawPath(rightPath, mDeafultPaint);
        canvas.drawPath(downPath, mDeafultPaint);
        canvas.drawPath(leftPath, mDeafultPaint);
        mDeafultPaint.setColor(0xFFDF9C81);
        // mDeafultPaint keeps selectedColor after this, so later frames fill the base paths with
        // selectedColor as well.
        mDeafultPaint.setColor(selectedColor);
        switch (touchedPath) {
            case STATE_RESET:
                reset();
                canvas.drawPath(centerPath, mDeafultPaint);
                break;
            case STATE_TOP:
                top();
                canvas.drawPath(upPath, mDeafultPaint);
                break;
            case STATE_RIGHT:
                right();
                canvas.drawPath(rightPath, mDeafultPaint);
                break;
            case STATE_BOTTOM:
                bottom();
                canvas.drawPath(downPath, mDeafultPaint);
                break;
            case STATE_LEFT:
                left();
                canvas.drawPath(leftPath, mDeafultPaint);
                break;
            default:
                reset();
                break;
        }
    }

    /**
     * x and y are centred coordinates, and the centre circle is tested first. The sectors span 84
     * degrees at the outer rim with gaps between them, and the ring between the centre circle and
     * the inner arcs belongs to no area, so touches in either place return -1. Example: in a 300
     * px view, (120, 0) lies at 0 degrees between radii 75 and 150, so it is STATE_RIGHT.
     */
    int getTouchedPath(int x, int y) {
        if (centerRegion.contains(x, y)) {
            return STATE_RESET;
        } else if (upRegion.contains(x, y)) {
            return STATE_TOP;
        } else if (rightRegion.contains(x, y)) {
            return STATE_RIGHT;
        } else if (downRegion.contains(x, y)) {
            return STATE_BOTTOM;
        } else if (leftRegion.contains(x, y)) {
            return STATE_LEFT;
        } else {
            return -1;
        }
    }

    public void left() {
        this.offsetX = -(radius - innerRadius);
        this.offsetY = 0;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPictrue(canvas);
    }

    /**
     * Angles run clockwise from the positive x axis because canvas y points down, so the sector
     * from -40 to 44 degrees is on the right. Example: w 300 and h 400 give min 300, a rim radius
     * of 150, an inner arc radius of 75, a centre radius of 60 and an innerRadius of 20.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        matrix.reset();
        centerPath.reset();
        rightPath.reset();
        downPath.reset();
        leftPath.reset();
        upPath.reset();
        // The clip region spans the whole view around the centred origin, so setPath keeps each
        // full path.
        Region max = new Region(-w, -h, w, h);
        int min = w > h ? h : w;
        RectF outter = new RectF(-min / 2, -min / 2, min / 2, min / 2);
        RectF inner = new RectF(-min / 4, -min / 4, min / 4, min / 4);
        radius = min * 0.2f;
        innerRadius = radius / 3;
        centerPath.addCircle(0, 0, radius, Path.Direction.CW);
        centerRegion.setPath(centerPath, max);
        // Each sector is an outer arc joined to an inner arc swept backwards, then closed into a
        // ring segment.
        rightPath.addArc(outter, -40, 84);
        rightPath.arcTo(inner, 40, -80);
        rightPath.close();
        rightRegion.setPath(rightPath, max);
        downPath.addArc(outter, 50, 84);
        downPath.arcTo(inner, 130, -80);
        downPath.close();
        downRegion.setPath(downPath, max);
        leftPath.addArc(outter, 140, 84);
        leftPath.arcTo(inner, 220, -80);
        leftPath.close();
        leftRegion.setPath(leftPath, max);
        upPath.addArc(outter, 230, 84);
        upPath.arcTo(inner, 310, -80);
        upPath.close();
        upRegion.setPath(upPath, max);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw view coordinates are mapped through the inverse canvas matrix so that they match the
        // centred regions.
        float[] point = new float[]{event.getX(), event.getY()};
        matrix.mapPoints(point);
        int x = (int) point[0];
        int y = (int) point[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                touchedPath = getTouchedPath(x, y);
                lastTouchedPath = touchedPath;
                if (listener != null) {
                    // The area under the finger is reported even when it is -1.
                    listener.onSectorTouched(touchedPath);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchedPath = getTouchedPath(x, y);
                // When the finger moves into another area, the new area is reported.
                if (touchedPath != lastTouchedPath && listener != null) {
                    listener.onSectorTouched(touchedPath);
                }
                lastTouchedPath = touchedPath;
                break;
            case MotionEvent.ACTION_UP:
                touchedPath = getTouchedPath(x, y);
                // On release the listener gets the last area reported in the gesture, not the area
                // under the finger, and then onCancel.
                if (listener != null) {
                    listener.onSectorTouched(lastTouchedPath);
                    listener.onCancel();
                }
                touchedPath = -1;
                lastTouchedPath = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onCancel();
                }
                touchedPath = -1;
                lastTouchedPath = -1;
                break;
            default:
                break;
        }
        invalidate();
        // Returning true consumes ACTION_DOWN, so the view receives the rest of the gesture.
        return true;
    }

    public void reset() {
        offsetX = 0;
        offsetY = 0;
        postInvalidate();
    }

    public void right() {
        offsetX = radius - innerRadius;
        offsetY = 0;
        postInvalidate();
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    public void top() {
        offsetX = 0;
        offsetY = -(radius - innerRadius);
        postInvalidate();
    }
}
