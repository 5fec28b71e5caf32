/*
 * Fetches a list of T from one fixed URL and passes it out through a single MediatorLiveData.
 * Every load starts a new network request and attaches its LiveData as the mediator's only source,
 * so observers of getResult only ever see responses from the latest request.
 */
package com.ql.prizeclaw.data.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.zentero.android.library.network.model.ListEntity;
import com.zentero.android.library.network.model.NetBody;
import com.zentero.android.library.network.model.Resource;
import com.zentero.android.library.network.model.repo.BaseRepository;
import com.zentero.android.library.network.model.repo.NetRepository;

import java.util.HashMap;

public class BaseListRepository<T> extends BaseRepository {
    // 待加载的数据
    private LiveData<Resource<ListEntity<T>>> pendingSource;

    private String url;

    private MediatorLiveData<Resource<ListEntity<T>>> result;

    public BaseListRepository(String url) {
        this.url = url;
        result = new MediatorLiveData<>();
    }

    /**
     * Creates a new NetRepository for each call, sends the query with the given parameters and
     * type token, and returns that repository's LiveData.
     */
    private LiveData<Resource<ListEntity<T>>> request(HashMap<String, Object> map, @NonNull TypeToken<NetBody<ListEntity<T>>> token) {
        NetRepository<ListEntity<T>> netRepository = new NetRepository<>();
        netRepository.query(url, map, token);
        return netRepository.asLiveData();
    }

    public LiveData<Resource<ListEntity<T>>> getResult() {
        return result;
    }

    /**
     * The previous request's source is removed first, so a late reply from it cannot overwrite
     * newer results. The addSource and removeSource calls have to be made on the main thread.
     */
    public void load(HashMap<String, Object> map, @NonNull TypeToken<NetBody<ListEntity<T>>> token) {
        if (pendingSource != null) {
            this.result.removeSource(pendingSource);
        }
        pendingSource = request(map, token);
        this.result.addSource(pendingSource, response -> result.setValue(response));
    }
}
