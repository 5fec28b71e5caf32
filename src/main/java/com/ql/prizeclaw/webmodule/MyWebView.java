/*
 * A WebView that can be inflated from layout XML; getView returns this same instance, so callers
 * add it to a layout directly.
 */
package com.ql.prizeclaw.webmodule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * 网页模块使用的 WebView
 */
public class MyWebView extends WebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 实际显示网页的 View
     */
    public View getView() {
        return this;
    }
}
