/*
 * Fades and shrinks each ViewPager page by its offset from the current position. Alpha falls
 * linearly from 1 at 0 to 0.5 at ±1 and stays at 0.5 beyond, where the scale is held at 0.8.
 */
package com.ql.prizeclaw.b.weiget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 半3D画廊效果
 * */
public class B_Hw3DGalleryTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) {
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else if (position <= 0) { // [-1,0]
            view.setAlpha(MIN_ALPHA + (position + 1) * MIN_ALPHA);
        } else if (position <=  1) { // (0,1]
            view.setAlpha(MIN_ALPHA + (1 - position) * MIN_ALPHA);
        }
        // Scale leaves 1 and reaches its 0.8 floor at |position| 0.2. For example, position -0.5
        // gives alpha 0.75 and scale 0.8.
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));

        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
    }
}
