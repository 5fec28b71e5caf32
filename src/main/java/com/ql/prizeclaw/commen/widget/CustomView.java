/*
 * Base View that records its latest size in mViewWidth and mViewHeight and gives subclasses one
 * shared Paint. A subclass that overrides onSizeChanged must call this version, or the size fields
 * stay stale.
 */
package com.ql.prizeclaw.commen.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义View基类，保存View的宽高和一支默认画笔
 */
public class CustomView extends View {

    /**
     * 默认画笔
     */
    protected Paint mDeafultPaint = new Paint();

    /**
     * View的宽高，onSizeChanged 之后才有值
     */
    protected int mViewWidth, mViewHeight;

    public CustomView(Context context) {
        super(context);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
    }
}
