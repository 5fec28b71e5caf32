// Stand-in for RollViewPager (not served here): the row of marks that shows the current page.
package com.jude.rollviewpager;

public interface HintView {

    void initView(int length);

    void setCurrent(int current);
}
