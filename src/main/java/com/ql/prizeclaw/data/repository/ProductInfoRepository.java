package com.ql.prizeclaw.data.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.google.gson.reflect.TypeToken;
import com.zentero.android.library.network.model.NetBody;
import com.zentero.android.library.network.model.Resource;
import com.zentero.android.library.network.model.repo.BaseRepository;
import com.zentero.android.library.network.model.repo.NetRepository;
import com.ql.prizeclaw.mvp.model.entiy.StoreProductInfo;

import java.util.HashMap;

/**
 * Loads one store product's details by pid from /products/info and exposes them through a mediator
 * that always follows the latest loadInfo call.
 */
public class ProductInfoRepository extends BaseRepository {

    private static ProductInfoRepository instance;
    // 待加载的数据
    private LiveData<Resource<StoreProductInfo>> pendingSource;

    private MediatorLiveData<Resource<StoreProductInfo>> result;

    public ProductInfoRepository() {
        result = new MediatorLiveData<>();
    }

    /**
     * The pid is sent under the parameter name "pid" as an Integer value in the map.
     */
    private LiveData<Resource<StoreProductInfo>> requestInfo(int pid) {
        NetRepository<StoreProductInfo> netRepository = new NetRepository<>();
        HashMap<String, Object> map = new HashMap<>();
        map.put("pid", pid);
        netRepository.query("/products/info", map, new TypeToken<NetBody<StoreProductInfo>>() {
        });
        return netRepository.asLiveData();
    }

    public LiveData<Resource<StoreProductInfo>> getResult() {
        return result;
    }

    /**
     * Swapping the source means that if pid 5 is loaded and then pid 7 before 5 answers, observers
     * only see pid 7's responses.
     */
    public void loadInfo(int pid) {
        if (pendingSource != null) {
            this.result.removeSource(pendingSource);
        }
        pendingSource = requestInfo(pid);
        this.result.addSource(pendingSource, response -> result.setValue(response));
    }
}
