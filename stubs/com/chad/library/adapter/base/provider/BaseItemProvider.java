// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): binds the rows of one view
// type in a MultipleItemRvAdapter.
package com.chad.library.adapter.base.provider;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    /** The list's context and data; set by the adapter before each convert. */
    public Context mContext;
    public List<T> mData;

    public abstract int viewType();

    @LayoutRes
    public abstract int layout();

    public abstract void convert(V helper, T data, int position);

    /** A tap on the row, when the adapter has no OnItemClickListener. */
    public void onClick(V helper, T data, int position) {
    }

    public boolean onLongClick(V helper, T data, int position) {
        return false;
    }
}
