/*
 * Shows a tab cell from comm_item_tab3 with a normal label, a larger label and a dot. setSelect
 * shows the large label when the tab is selected and the normal one otherwise. The dot shows only
 * when the tab is selected and the dot flag is on. The selection flag is saved and restored with
 * the view's state through a Bundle that wraps the parent's state.
 */
package com.ql.prizeclaw.commen.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ql.prizeclaw.commen.R;

public class STabItemView2 extends RelativeLayout {
    private String text;
    private TextView tab_text,tab_text_big;
    private View view_dot;
    private boolean mSelected,isShowDot;
    private int mPosition;
    private int mTabCount;
    public STabItemView2(Context context,int tabCount) {
        super(context);
        mTabCount=tabCount;
        init(context);
    }

    public STabItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.comm_item_tab3,this,true);
        tab_text=findViewById(R.id.tab_text);
        tab_text_big=findViewById(R.id.tab_text_big);
        view_dot=findViewById(R.id.view_dot);
        // mSelected is still false here, so a new tab starts unselected.
        setSelect(mSelected);
    }

    private void setAnimate(View v){
        AnimatorSet set=new AnimatorSet();
        // Pulses the view's scale through 1.2, 0.7, 1.2 and 1 on both axes together over 700 ms.
        ObjectAnimator animatorX=ObjectAnimator.ofFloat(v,"scaleX",1.2f,0.7f,1.2f,1f);
        ObjectAnimator animatory=ObjectAnimator.ofFloat(v,"scaleY",1.2f,0.7f,1.2f,1f);
        set.setDuration(700);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(animatorX).with(animatory);
        set.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tab_text=findViewById(R.id.tab_text);
        tab_text_big=findViewById(R.id.tab_text_big);
        setText(text);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        if(state instanceof Bundle){
            Bundle bundle=(Bundle)state;
            // Keys must match onSaveInstanceState; the inner parcelable is the parent's own state,
            // which is what super expects.
            mSelected=bundle.getBoolean("mSelected");
            state=bundle.getParcelable("instanceState");
            setSelect(mSelected);
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle=new Bundle();
        // Wraps the parent's state together with the selection flag; the same two keys are read
        // back in onRestoreInstanceState.
        bundle.putParcelable("instanceState",super.onSaveInstanceState());
        bundle.putBoolean("mSelected",mSelected);
        return bundle;
    }

    public void setPosition(int position){
        mPosition=position;
    }

    public void setSelect(boolean select){
        mSelected=select;
        // If any view is missing, only the flag is stored, and the look is applied on the next
        // call.
        if(null!=tab_text&&null!=tab_text_big&&null!=view_dot) {
            if (select) {
                tab_text.setVisibility(INVISIBLE);
                tab_text_big.setVisibility(VISIBLE);
            } else {
                tab_text.setVisibility(VISIBLE);
                tab_text_big.setVisibility(INVISIBLE);
                view_dot.setVisibility(INVISIBLE);
            }

            // When selected with isShowDot true, the dot is made visible.
            if(!isShowDot)
                view_dot.setVisibility(INVISIBLE);
            else if(select)
                view_dot.setVisibility(VISIBLE);
        }
    }

    public void setShowDot(boolean showDot){
        // Only stores the flag; the dot changes on the next setSelect.
        isShowDot=showDot;
    }

    public void setText(String text){
        this.text=text;
        // The large label gets the same text as the normal one so switching selection shows the
        // same words.
        if(null!=tab_text) {
            tab_text.setText(text == null ? "" : text);
            tab_text_big.setText(text == null ? "" : text);
        }

    }
}
