// Stand-in for Android-PickerView (not served here): one wheel of options; drag or fling it, and
// it settles with one option in the middle band between the two divider lines.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a pixel scroll position over a list of options, drags and flings it with an OverScroller,
 * and when motion stops glides to the nearest option and reports a changed index once; unlike the
 * library's WheelView, which draws its options on a curved wheel, this stub draws a flat column.
 */
public class WheelView extends View {

    /**
     * Nested here, unlike the library, where OnItemSelectedListener is its own interface in a
     * listener package.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 7;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final OverScroller scroller;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;

    private List<?> items = new ArrayList<>();
    private boolean cyclic;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private float lineSpacingMultiplier = 1.6f;
    private OnItemSelectedListener listener;

    /** Scroll position in pixels: item i is in the middle at i * itemHeight. */
    private float scrollPosition;
    private int selectedItem;
    private float lastY;
    private boolean settling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(0xFFD5D5D5);
        scroller = new OverScroller(context);
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    }

    /**
     * Takes a List directly, unlike the library, whose WheelView gets its options through
     * setAdapter with a WheelAdapter; a null list becomes empty here.
     */
    public void setItems(List<?> items) {
        this.items = items == null ? new ArrayList<>() : items;
        scroller.forceFinished(true);
        scrollPosition = 0;
        selectedItem = 0;
        invalidate();
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        selectedItem = Math.max(0, Math.min(index, items.size() - 1));
        scrollPosition = selectedItem * itemHeight();
        invalidate();
    }

    /** The index of the option in the middle band. */
    public int getCurrentItem() {
        return selectedItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return Math.max(fm.descent - fm.ascent, textPaint.getTextSize()) * lineSpacingMultiplier;
    }

    private static String textOf(Object item) {
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }

    private int indexAt(float position) {
        int index = Math.round(position / itemHeight());
        int count = items.size();
        if (count == 0) {
            return 0;
        }
        return cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2;
        float bottom = centerY + itemHeight / 2;
        canvas.drawLine(0, top, getWidth(), top, dividerPaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, dividerPaint);

        int count = items.size();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int first = (int) Math.floor((scrollPosition - centerY) / itemHeight) - 1;
        int last = (int) Math.ceil((scrollPosition + centerY) / itemHeight) + 1;
        for (int i = first; i <= last; i++) {
            int index = i;
            if (cyclic) {
                index = ((i % count) + count) % count;
            } else if (i < 0 || i >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - scrollPosition;
            textPaint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? textColorCenter : textColorOut);
            canvas.drawText(textOf(items.get(index)), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                settling = false;
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollPosition = clamp(scrollPosition - (event.getY() - lastY));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = cyclic ? Integer.MAX_VALUE / 2 : (int) ((items.size() - 1) * itemHeight());
                scroller.fling(0, (int) scrollPosition, 0, -velocity, 0, 0, min, Math.max(min, max));
                settling = false;
                postInvalidateOnAnimation();
                return true;
            default:
                return true;
        }
    }

    private float clamp(float position) {
        if (cyclic || items.isEmpty()) {
            return cyclic ? position : 0;
        }
        return Math.max(0, Math.min(position, (items.size() - 1) * itemHeight()));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollPosition = scroller.getCurrY();
            postInvalidateOnAnimation();
            return;
        }
        if (!settling && velocityTracker == null) {
            // The fling is over: glide to the nearest option, then report it.
            settling = true;
            float target = Math.round(scrollPosition / itemHeight()) * itemHeight();
            int distance = Math.round(target - scrollPosition);
            if (distance != 0) {
                scroller.startScroll(0, (int) scrollPosition, 0, distance, 200);
                postInvalidateOnAnimation();
                return;
            }
        }
        if (settling) {
            settling = false;
            scrollPosition = Math.round(scrollPosition / itemHeight()) * itemHeight();
            int index = indexAt(scrollPosition);
            if (index != selectedItem) {
                selectedItem = index;
                if (listener != null) {
                    listener.onItemSelected(index);
                }
            }
        }
    }
}
