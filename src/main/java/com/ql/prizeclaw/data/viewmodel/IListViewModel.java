/*
 * Contract for a paged list ViewModel. initRepository binds a url, and refresh and loadMore start
 * loads using getParams and getTypeToken. Results arrive on two separate LiveData streams, while
 * nextPage and getSize handle paging.
 */
package com.ql.prizeclaw.data.viewmodel;

import android.arch.lifecycle.LiveData;

import com.google.gson.reflect.TypeToken;
import com.zentero.android.library.network.model.ListEntity;
import com.zentero.android.library.network.model.NetBody;
import com.zentero.android.library.network.model.Resource;

import java.util.HashMap;

public interface IListViewModel<T>{

    void refresh();

    void loadMore();

    void nextPage();

    void initRepository(String url);

    HashMap<String, Object> getParams();

    LiveData<Resource<ListEntity<T>>> getRefreshLiveData();

    LiveData<Resource<ListEntity<T>>> getLoadMoreLiveData();

    TypeToken<NetBody<ListEntity<T>>> getTypeToken();

    int getSize();
}
