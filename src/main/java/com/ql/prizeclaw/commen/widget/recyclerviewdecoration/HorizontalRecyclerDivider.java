package com.ql.prizeclaw.commen.widget.recyclerviewdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表的间距：列与列之间 space，首列左侧和末列右侧留 edgeSpace。
 * rowCount 为行数（单行列表为 1）。
 */
public class HorizontalRecyclerDivider extends RecyclerView.ItemDecoration {

    private final int space;
    private final int rowCount;
    private final int edgeSpace;

    public HorizontalRecyclerDivider(int space, int rowCount, int edgeSpace) {
        this.space = space;
        this.rowCount = Math.max(1, rowCount);
        this.edgeSpace = edgeSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position / rowCount;
        int lastColumn = (state.getItemCount() - 1) / rowCount;
        outRect.left = column == 0 ? edgeSpace : space;
        outRect.right = column == lastColumn ? edgeSpace : 0;
    }
}
