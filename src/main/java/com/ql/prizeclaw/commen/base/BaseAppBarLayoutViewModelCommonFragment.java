/*
 * Adds a title bar to the list fragment base: the title is copied from the host once at view
 * setup, and the back button finishes the host.
 */
package com.ql.prizeclaw.commen.base;

import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.commen.R;

/**
 * 带标题栏（AppBarLayout）的列表页基类：列表、刷新、分页同 BaseViewModelListFragment，
 * 标题取宿主Activity的标题，返回键关闭宿主Activity
 */
public abstract class BaseAppBarLayoutViewModelCommonFragment<T> extends BaseViewModelListFragment<T> {

    @Override
    public int getLayoutId() {
        // A subclass changing the layout must keep the toolbar_title and toolbar_back ids, since
        // both views are used without a null check.
        return R.layout.comm_fragment_appbar_list;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        TextView titleText = findView(R.id.toolbar_title);
        // Copied once, so a later change to the host's title is not shown.
        if (getActivity() != null) {
            titleText.setText(getActivity().getTitle());
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findView(R.id.toolbar_back).setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }
}
