/*
 * Shrinks ViewPager pages to no less than 0.85 and turns them about the vertical axis by 10
 * degrees per unit of offset, with opposite signs on the two sides of the current page.
 */
package com.ql.prizeclaw.b.weiget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 画廊效果
 * */

public class B_HwGalleryTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE=0.85f;

    @Override
    public void transformPage(View page, float position) {
        float scale=Math.max(MIN_SCALE,1-Math.abs(position));
        // Rotation has no cap: position 0.5 gives scale 0.85 and rotationY -5, and position -2
        // gives scale 0.85 and rotationY 20.
        float  rotate=Math.abs(position)*10;
        if (position<=-1){
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setRotationY(rotate);
        }else if (position<0){
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setRotationY(rotate);
        } else if (position>=0&&position<1){
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setRotationY(-rotate);
        }
        else if (position>=1){
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setRotationY(-rotate);
        }
    }
}
