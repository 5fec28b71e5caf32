// Stand-in for RollViewPager (not served here): pages that go round and round: after the last
// real page comes the first again, both ways.
package com.jude.rollviewpager.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

/**
 * With two or more real pages the pager holds many copies of them; page p shows real page
 * p % getRealCount(). One real page (or none) does not loop.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    private static final int COPIES = 10000;

    /** viewPager: the pager this adapter is for. */
    public LoopPagerAdapter(RollPagerView viewPager) {
    }

    public abstract int getRealCount();

    /** A new view for this real page; the adapter adds it to the container. */
    public abstract View getView(ViewGroup container, int position);

    @Override
    public int getCount() {
        int realCount = getRealCount();
        return realCount <= 1 ? realCount : realCount * COPIES;
    }

    /** A page in the middle that shows the first real page. */
    public int getStartPosition() {
        int realCount = getRealCount();
        return realCount <= 1 ? 0 : realCount * (COPIES / 2);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** Every page is made again after notifyDataSetChanged. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
