// Stand-in for SmartRefreshLayout 1.x (not served here): a view shown above the content while pulling.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {

    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(@ColorInt int... colors);

    /** Called once the layout knows the header height; extendHeight is how much further it may be pulled. */
    void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    /** While the finger pulls: percent is offset / height. */
    void onPulling(float percent, int offset, int height, int extendHeight);

    /** While the header moves back on its own after the finger lets go. */
    void onReleasing(float percent, int offset, int height, int extendHeight);

    /** The finger let go far enough to refresh. */
    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight);

    /** The refresh starts: the header may start its animation. */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight);

    /** The refresh ended; returns how long (ms) the header stays open to show the result. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
