// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): a load-more row that shows
// nothing; it still asks for the next page when it scrolls into view, and goes away at the end.
package com.chad.library.adapter.base.loadmore;

import android.view.View;
import android.view.ViewGroup;

public class EmptySimpleLoadMoreView extends LoadMoreView {

    @Override
    public View createView(ViewGroup parent) {
        View view = new View(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return 0;
    }

    @Override
    protected int getLoadFailViewId() {
        return 0;
    }

    @Override
    protected int getLoadEndViewId() {
        return 0;
    }
}
