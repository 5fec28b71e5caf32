// Stand-in for ImmersionBar (served only for AndroidX, so not usable here): which bars to hide.
package com.gyf.immersionbar;

public enum BarHide {
    /** Hides the status bar; a swipe from the top shows it for a moment. */
    FLAG_HIDE_STATUS_BAR
}
