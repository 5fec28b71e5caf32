/*
 * Provides an endless banner adapter: the pager sees a huge page count while each raw position
 * folds onto a data index by modulo, and subclasses only build one item's view in createView.
 * instantiateItem builds and adds the page and ties its click to the folded index. destroyItem
 * removes that same view. setNewData swaps the list, and because getItemPosition reports every
 * page as gone, the pager rebuilds all pages.
 */
package com.belvivia.gallery.library.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belvivia.gallery.library.OnClickBannerListener;

import java.util.List;

/**
 * Endless pager adapter for BannerView: raw page positions map onto data indexes by modulo.
 * Subclasses only build the view of one data item.
 */
public abstract class BaseBannerPagerAdapter<T> extends PagerAdapter {

    /**
     * May be null or empty; getCount then reports zero pages, so no other method indexes into it.
     */
    protected List<T> data;

    private OnClickBannerListener onClickBannerListener;

    public BaseBannerPagerAdapter(List<T> data) {
        this.data = data;
    }

    /**
     * 创建第 position 条数据的页面
     */
    public abstract View createView(ViewGroup container, int position, T item);

    public List<T> getData() {
        return data;
    }

    /**
     * Keeps the caller's list itself; the notify, together with POSITION_NONE from
     * getItemPosition, makes pages already built be rebuilt with the new items.
     */
    public void setNewData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnClickBannerListener(OnClickBannerListener listener) {
        this.onClickBannerListener = listener;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages let swiping go on far past the data size; an empty or null list
        // gives 0, which keeps the modulo in instantiateItem from ever dividing by zero.
        return data == null || data.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A raw position folds onto the data: with 3 items, page 7 gives 7 % 3 = 1, and that
        // folded index is what createView and the click listener receive.
        final int index = position % data.size();
        View view = createView(container, index, data.get(index));
        view.setOnClickListener(v -> {
            if (onClickBannerListener != null) {
                onClickBannerListener.onClickBanner(index);
            }
        });
        // The page must be added to the container here; destroyItem removes the same view, which
        // isViewFromObject matches by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 数据变化后重建所有页面
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
