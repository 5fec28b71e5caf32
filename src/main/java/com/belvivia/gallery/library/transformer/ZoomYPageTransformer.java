package com.belvivia.gallery.library.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages beside the centre one shrink in height, so the neighbours of a gallery look set back.
 */
public class ZoomYPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setScaleY(MIN_SCALE);
        } else {
            page.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE)));
        }
    }
}
