// Stand-in for RollViewPager (not served here): told which page was tapped.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    /** position is the page's index among the real pages. */
    void onItemClick(int position);
}
