package com.ql.prizeclaw.commen.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.suke.widget.SwitchButton;

/**
 * 设置页的开关
 */
public class SwitchButton2 extends SwitchButton {

    public SwitchButton2(Context context) {
        super(context);
    }

    public SwitchButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
