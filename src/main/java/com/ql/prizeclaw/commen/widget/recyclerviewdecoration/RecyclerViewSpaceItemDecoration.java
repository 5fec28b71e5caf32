package com.ql.prizeclaw.commen.widget.recyclerviewdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 网格列表的间距：列与列之间 marginHorizontal，行与行之间 marginVertical；includeEdge 时外边也留同样的间距。
 * ignoreTypes 里的 viewType（如头部、底部）不加间距。
 */
public class RecyclerViewSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int marginHorizontal;
    private final int marginVertical;
    private final int[] ignoreTypes;
    private final boolean includeEdge;

    private RecyclerViewSpaceItemDecoration(Builder builder) {
        includeEdge = builder.includeEdge;
        marginHorizontal = builder.marginHorizontal;
        marginVertical = builder.marginVertical;
        ignoreTypes = builder.ignoreTypes == null ? new int[]{} : builder.ignoreTypes;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || parent.getAdapter() == null) {
            return;
        }
        int viewType = parent.getAdapter().getItemViewType(position);
        for (int type : ignoreTypes) {
            if (type == viewType) {
                return;
            }
        }
        int spanCount = 1;
        int spanIndex = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        if (includeEdge) {
            outRect.left = marginHorizontal - spanIndex * marginHorizontal / spanCount;
            outRect.right = (spanIndex + 1) * marginHorizontal / spanCount;
            outRect.top = position < spanCount ? marginVertical : 0;
            outRect.bottom = marginVertical;
            return;
        }
        // 每列分到的左右间距之和相同，例如 3 列、间距 12 时左右分别为 0/8、4/4、8/0
        outRect.left = spanIndex * marginHorizontal / spanCount;
        outRect.right = marginHorizontal - (spanIndex + 1) * marginHorizontal / spanCount;
        outRect.top = position < spanCount ? 0 : marginVertical;
    }

    public static class Builder {
        private int marginHorizontal;
        private int marginVertical;
        private int[] ignoreTypes;
        private boolean includeEdge;

        public Builder(Context context) {
        }

        public Builder includeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
            return this;
        }

        public Builder marginHorizontal(int marginHorizontal) {
            this.marginHorizontal = marginHorizontal;
            return this;
        }

        public Builder marginVertical(int marginVertical) {
            this.marginVertical = marginVertical;
            return this;
        }

        public Builder ignoreTypes(int[] ignoreTypes) {
            this.ignoreTypes = ignoreTypes;
            return this;
        }

        public RecyclerViewSpaceItemDecoration create() {
            return new RecyclerViewSpaceItemDecoration(this);
        }
    }
}
