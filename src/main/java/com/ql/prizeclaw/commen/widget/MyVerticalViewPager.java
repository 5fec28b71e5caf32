/*
 * Pages vertically. The page transformer cancels ViewPager's horizontal slide and moves pages
 * along Y instead. Touch events have their axes swapped in proportion before the base class sees
 * them, so a vertical drag is handled as a horizontal one.
 */
package com.ql.prizeclaw.commen.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyVerticalViewPager extends ViewPager {

    public MyVerticalViewPager(Context context) {
        super(context);
        init();
    }

    public MyVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) { // [-Infinity,-1)
                // 此页在屏幕之外.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]

                view.setAlpha(1);
                // 抵消默认的ViewPager的水平过渡.
                view.setTranslationX(view.getWidth() * -position);

                // Offsetting by position × height stacks the neighbouring pages above (-1) and
                // below (+1) the current one.
                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);

            } else { // (1,+Infinity]
                // 此页在屏幕之外.
                view.setAlpha(0);
            }
        }
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        // Scales each coordinate into the other axis's range; e.g. on a 1080×1920 view, (0, 1920)
        // becomes (1080, 0). The event is changed in place, and swapping twice restores the
        // original point.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean b = super.onInterceptTouchEvent(swapXY(ev));

        // Swaps the coordinates back, so that when the pager does not intercept, children see the
        // real coordinates.
        swapXY(ev);
        return b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }


}
