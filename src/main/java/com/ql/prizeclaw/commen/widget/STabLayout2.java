package com.ql.prizeclaw.commen.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 跟随ViewPager的Tab栏：每页一个 STabItemView2，文字取 PagerAdapter.getPageTitle，
 * 点击Tab切换页面，切换页面时更新选中的Tab。
 * 用法：setViewPager → setShowCount → notifyDataSetChanged
 */
public class STabLayout2 extends LinearLayout {

    private ViewPager viewPager;
    /**
     * 显示的Tab数，不超过页数
     */
    private int showCount;
    private boolean showDot;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateSelection(position);
        }
    };

    public STabLayout2(Context context) {
        this(context, null);
    }

    public STabLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 绑定ViewPager，重复调用时换成新的ViewPager
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    /**
     * 选中的Tab是否保留小红点，下一次选中时生效
     */
    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
        for (int i = 0; i < getChildCount(); i++) {
            ((STabItemView2) getChildAt(i)).setShowDot(showDot);
        }
    }

    /**
     * 按ViewPager当前的页重新生成Tab
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        int count = Math.min(showCount, adapter.getCount());
        for (int i = 0; i < count; i++) {
            final int position = i;
            STabItemView2 item = new STabItemView2(getContext(), count);
            item.setPosition(i);
            item.setShowDot(showDot);
            CharSequence title = adapter.getPageTitle(i);
            item.setText(title == null ? "" : title.toString());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position, false);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateSelection(viewPager.getCurrentItem());
    }

    private void updateSelection(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((STabItemView2) getChildAt(i)).setSelect(i == position);
        }
    }
}
