/*
 * Shows a tab cell made of two overlaid TextViews from comm_item_tab2. item_small carries the
 * normal background, item_big carries the chosen one, and setSelect shows or hides item_big over
 * it. The chosen background depends on the tab count and position, and setText uses those same
 * values to drop the outer margin of the first and last tab, so both should be set before the
 * text.
 */
package com.ql.prizeclaw.commen.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ql.prizeclaw.commen.R;

public class STabItemView extends RelativeLayout {
    private String text;
    private TextView item_small, item_big;
    private boolean mSelected;
    private int mPosition;
    private int mTabCount;

    public STabItemView(Context context, int tabCount) {
        super(context);
        // The tab count is stored before init so the background choice sees it; position is still
        // 0 there, so setPosition must run to pick the right background for later tabs.
        mTabCount = tabCount;
        init(context);
    }

    public STabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.comm_item_tab2, this, true);
        item_small = findViewById(R.id.item_small);
        item_big = findViewById(R.id.item_big);
        item_small.setBackgroundResource(R.drawable.app_bg_btn_opt_normal);
        // With two tabs or fewer, the first tab gets the left background and the others the right
        // one; with more tabs all share one. The AttributeSet constructor leaves mTabCount at 0,
        // which takes this branch.
        if(mTabCount<=2){
            if(mPosition==0){
                item_big.setBackgroundResource(R.drawable.app_bg_btn_opt_chosen_left);
            }else{
                item_big.setBackgroundResource(R.drawable.app_bg_btn_opt_chosen_right);
            }
        }else {
            item_big.setBackgroundResource(R.drawable.app_bg_btn_opt_chosen);
        }
        // Nothing in this class assigns mSelected, so item_big starts hidden.
        setSelect(mSelected);
    }

    private void setAnimate(View v) {
        AnimatorSet set = new AnimatorSet();
        // Pulses the view's scale through 1.2, 0.7, 1.2 and 1 on both axes together over 700 ms.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(v, "scaleX", 1.2f, 0.7f, 1.2f, 1f);
        ObjectAnimator animatory = ObjectAnimator.ofFloat(v, "scaleY", 1.2f, 0.7f, 1.2f, 1f);
        set.setDuration(700);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(animatorX).with(animatory);
        set.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Rebinds the views after XML inflation and applies any text stored earlier.
        item_small = findViewById(R.id.item_small);
        item_big = findViewById(R.id.item_big);
        setText(text);
    }

    public void setPosition(int position) {
        mPosition = position;
        if (null != item_big) {
            if (mTabCount <= 2) {
                if (mPosition == 0) {
                    item_big.setBackgroundResource(R.drawable.app_bg_btn_opt_chosen_left);
                } else {
                    item_big.setBackgroundResource(R.drawable.app_bg_btn_opt_chosen_right);
                }
            } else {
                item_big.setBackgroundResource(R.drawable.app_bg_btn_opt_chosen);
            }
        }
    }

    public void setSelect(boolean select) {
        if (select) {
            item_big.setVisibility(VISIBLE);
        } else {
            item_big.setVisibility(INVISIBLE);
        }
    }

    public void setText(String text) {
        this.text = text;
        if (null != item_small) {
            item_small.setText(text == null ? "" : text);
            RelativeLayout.LayoutParams param = (LayoutParams) item_small.getLayoutParams();
            // With 3 tabs, position 0 loses its left margin, position 2 loses its right, and
            // position 1 keeps both; a single tab loses only the left one.
            if (mPosition == 0) {
                param.leftMargin = 0;
            } else if (mPosition == mTabCount - 1) {
                param.rightMargin = 0;
            }

            item_small.setLayoutParams(param);
        }
        if (null != item_big) {
            item_big.setText(text == null ? "" : text);

        }

    }
}
