package com.ql.prizeclaw.commen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ql.prizeclaw.commen.R;

/**
 * 主页底部的Tab：图标加文字，选中时换成选中图标和选中文字颜色。
 * 布局里用 vp_text、vp_icon_normal、vp_icon_selected 设置文字和图标。
 */
public class VpItemView extends LinearLayout {

    private ImageView iconView;
    private TextView textView;
    private Drawable normalIcon;
    private Drawable selectedIcon;

    public VpItemView(Context context) {
        this(context, null);
    }

    public VpItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.comm_item_vp, this, true);
        iconView = findViewById(R.id.iv_vp_icon);
        textView = findViewById(R.id.tv_vp_text);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VpItemView);
            textView.setText(a.getString(R.styleable.VpItemView_vp_text));
            normalIcon = a.getDrawable(R.styleable.VpItemView_vp_icon_normal);
            selectedIcon = a.getDrawable(R.styleable.VpItemView_vp_icon_selected);
            a.recycle();
        }
        setSelect(false);
    }

    public void setSelect(boolean select) {
        Drawable icon = select && selectedIcon != null ? selectedIcon : normalIcon;
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
        textView.setTextColor(getResources().getColor(select ? R.color.comm_vp_item_text_selected : R.color.comm_vp_item_text_normal));
        setSelected(select);
    }
}
