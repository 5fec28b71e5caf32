/*
 * Shows one page of the bag list as a two-column grid of bag items. The adapter is built with this
 * page's position, which is read from extra_list_position in the arguments.
 */
package com.ql.prizeclaw.d.bag.view;

import android.os.Bundle;

import com.ql.prizeclaw.b.bag.B_BagAdapter;
import com.ql.prizeclaw.b.bag.view.B_BagListFragment;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.d.R;

public class D_BagListFragment extends B_BagListFragment{
    public static D_BagListFragment newInstance(int tab) {
        D_BagListFragment fragment = new D_BagListFragment();
        Bundle args = new Bundle();
        args.putInt("extra_list_position", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        // Spacing is applied only if the list holder already exists: 12dp gaps both ways, layout
        // type 2, two columns, and edge spacing included.
        if (getListViewHolder() != null) {
            getListViewHolder().setHorizontalSpace(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12));
            getListViewHolder().setVerticalSpace(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12));
            getListViewHolder().setLayoutType(2);
            getListViewHolder().setSpanCount(2);
            getListViewHolder().setIncludeEdge(true);
        }
        // With no arguments, or with the key absent, the position falls back to 0.
        listPosition = getArguments() != null ? getArguments().getInt("extra_list_position", 0) : 0;
    }

    @Override
    public B_BagAdapter createAdapter() {
        // The adapter receives listPosition at construction, so it relies on readArguments having
        // run first. The last argument passes no initial data.
        return new B_BagAdapter(this, R.layout.md_item_dialog_mypackage, listPosition, null);
    }
}
