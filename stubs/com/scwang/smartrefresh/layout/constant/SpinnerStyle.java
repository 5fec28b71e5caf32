// Stand-in for SmartRefreshLayout 1.x (not served here): how a header follows the pull.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** The header keeps its height and slides down above the content. */
    Translate,
    /** The header is stretched to the pulled distance. */
    Scale
}
