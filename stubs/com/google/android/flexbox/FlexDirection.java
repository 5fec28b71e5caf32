// Stand-in for Flexbox for the support library (not served here): the main axis of a flex layout.
package com.google.android.flexbox;

public interface FlexDirection {
    /** Items go left to right, rows stack top to bottom. */
    int ROW = 0;
}
