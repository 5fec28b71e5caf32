// Stand-in for SmartRefreshLayout 1.x (not served here): what a header may ask of the layout it sits in.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorInt;

public interface RefreshKernel {

    /** Fills the pulled-open area behind the header with this colour (0: nothing). */
    RefreshKernel requestDrawBackgroundForHeader(@ColorInt int backgroundColor);
}
