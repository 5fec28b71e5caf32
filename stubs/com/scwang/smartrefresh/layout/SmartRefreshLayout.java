// Stand-in for SmartRefreshLayout 1.x (not served here): pull the content down past the header
// height and let go to refresh; finishRefresh closes the header again.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.impl.RefreshHeaderWrapper;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Children from XML: with one child, that child is the content and a plain text header is added;
 * with two or more, the first is the header (wrapped unless it is a RefreshHeader) and the next
 * the content. A pull starts only while enabled, idle, and with the content at its top.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int ANIMATION_DURATION = 250;

    private RefreshHeader header;
    private View content;
    private OnRefreshListener refreshListener;
    private RefreshState state = RefreshState.None;

    private int headerHeight;
    private boolean headerInitialized;
    /** How far the content is pulled down now, in pixels. */
    private int spinner;
    private int headerBackgroundColor;
    private final Paint backgroundPaint = new Paint();

    private final int touchSlop;
    private float downX;
    private float downY;
    private float dragStartY;
    private boolean dragging;
    private ValueAnimator animator;

    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshKernel requestDrawBackgroundForHeader(int backgroundColor) {
            headerBackgroundColor = backgroundColor;
            invalidate();
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findParts();
    }

    /**
     * Only the first child can become the header and only one child becomes the content, so a
     * third child gets no role here. The library takes a third child as its footer and throws when
     * there are more than three children, which this stub lets pass.
     */
    private void findParts() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (header == null && child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
            } else if (header == null && i == 0 && count > 1) {
                header = new RefreshHeaderWrapper(child);
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null) {
            TextHeader textHeader = new TextHeader(getContext());
            addView(textHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, dp(60)));
            header = textHeader;
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state != RefreshState.Refreshing) {
            return this;
        }
        setState(RefreshState.RefreshFinish);
        int delay = header.onFinish(this, true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSpinner(0, RefreshState.None);
            }
        }, Math.max(delay, 0));
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old != newState) {
            state = newState;
            if (header != null) {
                header.onStateChanged(this, old, newState);
            }
        }
    }

    private int extendHeight() {
        return (int) (headerHeight * (MAX_DRAG_RATE - 1));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ------------------------------------------------------------------ measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (header == null) {
            findParts();
        }
        int width = 0;
        int height = 0;
        if (content != null) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));

        View headerView = header.getView();
        int headerWidthSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        int fullHeight;
        if (lp != null && lp.height > 0) {
            fullHeight = lp.height;
        } else if (lp != null && lp.height == LayoutParams.MATCH_PARENT) {
            fullHeight = dp(100);
        } else {
            headerView.measure(headerWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            fullHeight = headerView.getMeasuredHeight();
        }
        headerHeight = fullHeight > 0 ? fullHeight : dp(60);
        headerView.measure(headerWidthSpec, MeasureSpec.makeMeasureSpec(shownHeaderHeight(), MeasureSpec.EXACTLY));
        if (!headerInitialized) {
            headerInitialized = true;
            header.onInitialized(kernel, headerHeight, extendHeight());
        }
    }

    private int shownHeaderHeight() {
        return header.getSpinnerStyle() == SpinnerStyle.Scale ? Math.max(spinner, 0) : headerHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
        }
        layoutHeader();
    }

    private void layoutHeader() {
        View headerView = header.getView();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (header.getSpinnerStyle() == SpinnerStyle.Scale) {
            headerView.layout(left, top, left + headerView.getMeasuredWidth(), top + headerView.getMeasuredHeight());
        } else {
            headerView.layout(left, top - headerHeight, left + headerView.getMeasuredWidth(), top);
        }
    }

    /** Moves the content (and a Translate header) down by the given distance. */
    private void moveSpinner(int value) {
        spinner = value;
        if (content != null) {
            content.setTranslationY(value);
        }
        View headerView = header.getView();
        if (header.getSpinnerStyle() == SpinnerStyle.Scale) {
            headerView.measure(MeasureSpec.makeMeasureSpec(headerView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(value, 0), MeasureSpec.EXACTLY));
            layoutHeader();
        } else {
            headerView.setTranslationY(value);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (headerBackgroundColor != 0 && spinner > 0) {
            backgroundPaint.setColor(headerBackgroundColor);
            canvas.drawRect(0, getPaddingTop(), getWidth(), getPaddingTop() + spinner, backgroundPaint);
        }
        super.dispatchDraw(canvas);
    }

    // ------------------------------------------------------------------ touch

    private boolean canStartPull() {
        return isEnabled() && content != null && state == RefreshState.None
                && (animator == null || !animator.isRunning());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canStartPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                if (dy > touchSlop && dy > Math.abs(dx) && !content.canScrollVertically(-1)) {
                    dragging = true;
                    dragStartY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!canStartPull()) {
                    return false;
                }
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (!canStartPull() || ev.getY() - downY <= touchSlop) {
                        return true;
                    }
                    dragging = true;
                    dragStartY = ev.getY();
                }
                // The pull is half the finger's travel past the drag start, cut off at
                // headerHeight plus extendHeight(), which is headerHeight times MAX_DRAG_RATE. For
                // example, with a 60 px header a 400 px drag gives 200, capped at 150. Unlike this
                // straight line, the library damps the pull more the further it goes and only
                // approaches that limit.
                int value = (int) ((ev.getY() - dragStartY) * DRAG_RATE);
                value = Math.max(0, Math.min(value, headerHeight + extendHeight()));
                moveSpinner(value);
                setState(value >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                header.onPulling(value / (float) headerHeight, value, headerHeight, extendHeight());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == RefreshState.ReleaseToRefresh) {
                        startRefresh();
                    } else {
                        setState(RefreshState.PullDownCanceled);
                        animateSpinner(0, RefreshState.None);
                    }
                }
                return true;
            default:
                return dragging;
        }
    }

    private void startRefresh() {
        setState(RefreshState.RefreshReleased);
        header.onReleased(this, headerHeight, extendHeight());
        animateSpinner(headerHeight, null);
        // Refreshing is set and the listener is called at once, while the spinner is still
        // animating towards headerHeight. The library does both only when that animation ends.
        setState(RefreshState.Refreshing);
        header.onStartAnimator(this, headerHeight, extendHeight());
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /** Animates the pull to target; endState (if any) is set when it gets there. */
    private void animateSpinner(int target, final RefreshState endState) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                moveSpinner(value);
                header.onReleasing(value / (float) headerHeight, value, headerHeight, extendHeight());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && endState != null) {
                    setState(endState);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
        if (spinner != 0) {
            moveSpinner(0);
        }
        state = RefreshState.None;
    }

    // ------------------------------------------------------------------ layout params

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        /** Colour drawn behind the header while it is pulled open (0: none). */
        public int backgroundColor = 0;
        /** How the header follows the pull; null lets the header choose. */
        public SpinnerStyle spinnerStyle = null;

        public LayoutParams(Context context, AttributeSet attrs) {
            // The layout_srlBackgroundColor and layout_srlSpinnerStyle XML attributes are not read
            // here, so both fields keep their defaults. The library's LayoutParams reads them from
            // the attributes.
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** The header used when the layout names none: one line of text that follows the state. */
    private static class TextHeader extends TextView implements RefreshHeader {

        TextHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextColor(Color.GRAY);
            setTextSize(14);
            setText("下拉可以刷新");
        }

        @NonNull
        @Override
        public View getView() {
            return this;
        }

        @NonNull
        @Override
        public SpinnerStyle getSpinnerStyle() {
            return SpinnerStyle.Translate;
        }

        @Override
        public void setPrimaryColors(int... colors) {
            if (colors.length > 0) {
                setBackgroundColor(colors[0]);
            }
            if (colors.length > 1) {
                setTextColor(colors[1]);
            }
        }

        @Override
        public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return false;
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        }

        @Override
        public void onPulling(float percent, int offset, int height, int extendHeight) {
        }

        @Override
        public void onReleasing(float percent, int offset, int height, int extendHeight) {
        }

        @Override
        public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        }

        @Override
        public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        }

        @Override
        public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
            setText(success ? "刷新完成" : "刷新失败");
            return 300;
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            switch (newState) {
                case None:
                case PullDownToRefresh:
                    setText("下拉可以刷新");
                    break;
                case ReleaseToRefresh:
                    setText("释放立即刷新");
                    break;
                case Refreshing:
                    setText("正在刷新...");
                    break;
                default:
                    break;
            }
        }
    }
}
