/*
 * View contract that exposes the ListViewHolder driving its list.
 */
package com.ql.prizeclaw.commen.base;

public interface IBaseListView extends IBaseView {
    ListViewHolder getListViewHolder();
}
