// Stand-in for Flexbox for the support library (not served here): whether items wrap to a new row.
package com.google.android.flexbox;

public interface FlexWrap {
    /** All items stay on one row. */
    int NOWRAP = 0;
    /** An item that does not fit starts the next row. */
    int WRAP = 1;
}
