/*
 * Contract for a list screen: reload data, filter, sort and map a response list, react to a
 * network Resource, take the final items, and handle item taps.
 */
package com.ql.prizeclaw.data;

import android.view.View;

import com.zentero.android.library.network.model.Resource;

import java.util.List;

public interface IViewModelListView<T> {
    void refresh();

    List<T> filterItems(List<T> response);

    List<T> sortItems(List<T> response);

    List<T> mapItems(List<T> response);

    void onResourceChanged(Resource resource);

    void onDataLoaded(List<T> items);

    void onItemClick(View view, int position);
}
