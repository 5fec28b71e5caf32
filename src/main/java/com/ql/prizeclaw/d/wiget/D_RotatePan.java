/*
 * Prize wheel view that keeps the base wheel's behaviour and fills its bitmaps list with the icon
 * for each segment. The three constructors pass straight through to the base view, so it can be
 * built from code or inflated from XML with or without a default style.
 */
package com.ql.prizeclaw.d.wiget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.ql.prizeclaw.b.weiget.B_RotatePan;
import com.ql.prizeclaw.d.R;

public class D_RotatePan extends B_RotatePan {


    public D_RotatePan(Context context) {
        super(context);
    }

    public D_RotatePan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public D_RotatePan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initBitmaps() {
        for (int i = 0; i < count; i++) {
        }
        // Eight bitmaps are added in this order: score, other, gold, score, other, gold, gold,
        // other. Their order in bitmaps follows the order of these calls. Every drawable must be a
        // bitmap resource, because the cast to BitmapDrawable throws on any other drawable type.
        bitmaps.add(((BitmapDrawable) getResources().getDrawable(R.drawable.md_ic_ec_score)).getBitmap());
        bitmaps.add(((BitmapDrawable) getResources().getDrawable(R.drawable.md_ic_ec_other)).getBitmap());
        bitmaps.add(((BitmapDrawable) getResources().getDrawable(R.drawable.md_ic_ec_gold)).getBitmap());
        bitmaps.add(((BitmapDrawable) getResources().getDrawable(R.drawable.md_ic_ec_score)).getBitmap());
        bitmaps.add(((BitmapDrawable) getResources().getDrawable(R.drawable.md_ic_ec_other)).getBitmap());
        bitmaps.add(((BitmapDrawable) getResources().getDrawable(R.drawable.md_ic_ec_gold)).getBitmap());
        bitmaps.add(((BitmapDrawable) getResources().getDrawable(R.drawable.md_ic_ec_gold)).getBitmap());
        bitmaps.add(((BitmapDrawable) getResources().getDrawable(R.drawable.md_ic_ec_other)).getBitmap());

    }
}
