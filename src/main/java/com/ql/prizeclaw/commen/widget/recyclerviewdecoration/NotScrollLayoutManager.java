package com.ql.prizeclaw.commen.widget.recyclerviewdecoration;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 不能滑动的LinearLayoutManager，列表只做展示
 */
public class NotScrollLayoutManager extends LinearLayoutManager {

    public NotScrollLayoutManager(Context context) {
        super(context);
    }

    public NotScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
