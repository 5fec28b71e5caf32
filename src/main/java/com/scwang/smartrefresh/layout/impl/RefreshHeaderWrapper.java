/*
 * Wraps a plain View so SmartRefreshLayout can use it as a RefreshHeader without the view
 * implementing the interface. Only the view's layout params affect behaviour: onInitialized asks
 * the kernel to paint the header background from them, and getSpinnerStyle derives a style from
 * them once and caches it. All drag, pull, release, animation, state and colour callbacks do
 * nothing, and onFinish returns 0.
 */
package com.scwang.smartrefresh.layout.impl;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class RefreshHeaderWrapper implements RefreshHeader {

    /**
     * The wrapped view, returned by getView and read for its layout params.
     */
    private View a;
    /**
     * Spinner style cached after the first getSpinnerStyle call, so later changes to the view's
     * layout params are not picked up.
     */
    private SpinnerStyle b;

    public RefreshHeaderWrapper(View view) {
        this.a = view;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        ViewGroup.LayoutParams lp = a.getLayoutParams();
        // Other layout param types carry no background colour, so no background request is made
        // for them.
        if (lp instanceof SmartRefreshLayout.LayoutParams) {
            SmartRefreshLayout.LayoutParams slp = (SmartRefreshLayout.LayoutParams) lp;
            kernel.requestDrawBackgroundForHeader(slp.backgroundColor);
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        ViewGroup.LayoutParams lp;
        // A cached style short-circuits the lookup entirely.
        if (b != null) {
            return b;
        } else {
            lp = a.getLayoutParams();
        }
        // An explicit spinnerStyle in SmartRefreshLayout params wins; if it is null the code falls
        // through to the height rule.
        if (lp instanceof SmartRefreshLayout.LayoutParams) {
            SmartRefreshLayout.LayoutParams slp = (SmartRefreshLayout.LayoutParams) lp;
            b = slp.spinnerStyle;
            if (b != null) {
                return b;
            }
        }
        // With no explicit style, a full-height view scales and anything else translates. For
        // example, params with height MATCH_PARENT give Scale, while WRAP_CONTENT, a fixed height
        // or null params give Translate.
        if (lp != null && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            b = SpinnerStyle.Scale;
        } else {
            b = SpinnerStyle.Translate;
        }
        return b;
    }

    @NonNull
    @Override
    public View getView() {
        return a;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public void onPulling(float percent, int offset, int headHeight, int extendHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int headHeight, int extendHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Deprecated
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }
}
