/*
 * A bag list page that sets up a two-column grid on the list holder and reads its list position
 * from the fragment arguments. createAdapter then builds a B_BagAdapter from that position. So
 * readArguments must run before createAdapter for the position to apply.
 */
package com.ql.prizeclaw.c.home.bag.view;

import android.os.Bundle;

import com.ql.prizeclaw.b.bag.B_BagAdapter;
import com.ql.prizeclaw.b.bag.view.B_BagListFragment;
import com.ql.prizeclaw.c.R;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;

public class C_BagListFragment extends B_BagListFragment{

    public static C_BagListFragment newInstance(int listPosition) {
        C_BagListFragment fragment = new C_BagListFragment();
        Bundle args = new Bundle();
        args.putInt("extra_list_position", listPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void readArguments(Bundle args) {
        // Grid settings are skipped when the holder does not exist yet. Horizontal and vertical
        // gaps are both 12dp, converted to pixels.
        if (null != getListViewHolder()) {
            getListViewHolder().setHorizontalSpace(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12));
            getListViewHolder().setVerticalSpace(UIUtil.getDimensionPixelSize(getActivity(), R.dimen.dp_12));
            getListViewHolder().setSpanCount(2);
            getListViewHolder().setLayoutType(2);
            getListViewHolder().setIncludeEdge(true);
        }

        // Resets to 0 first, so a missing Bundle or a missing key both give position 0.
        listPosition = 0;
        if (getArguments() != null) {
            listPosition = getArguments().getInt("extra_list_position", 0);
        }
    }

    @Override
    public B_BagAdapter createAdapter() {
        // Passes the listPosition set in readArguments. The layout is the item layout for this
        // variant.
        return new B_BagAdapter(this, R.layout.mc_item_dialog_mypackage, listPosition, null);
    }
}
