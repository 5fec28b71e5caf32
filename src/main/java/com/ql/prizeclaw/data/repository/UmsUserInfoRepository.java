/*
 * Fetches the user profile for a session id from /users/info, caches each successful result
 * through UserModelImpl, and passes every response on through one mediator. An empty session id is
 * answered at once with an error Resource and no request is made.
 */
package com.ql.prizeclaw.data.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zentero.android.library.network.model.NetBody;
import com.zentero.android.library.network.model.Resource;
import com.zentero.android.library.network.model.repo.BaseRepository;
import com.zentero.android.library.network.model.repo.NetRepository;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;

import java.util.HashMap;

public class UmsUserInfoRepository extends BaseRepository {

    private static UmsUserInfoRepository instance;

    // 待加载的数据
    private LiveData<Resource<UserInfo_>> pendingSource;

    private MediatorLiveData<Resource<UserInfo_>> result;

    /**
     * Stores the fetched profile locally when a request succeeds.
     */
    private final UserModelImpl userModel;

    public UmsUserInfoRepository() {
        result = new MediatorLiveData<>();
        userModel = new UserModelImpl();
    }

    private LiveData<Resource<UserInfo_>> requestUserInfo(String ssid) {
        NetRepository<UserInfo_> netRepository = new NetRepository<UserInfo_>();
        HashMap<String, Object> params = new HashMap<>();
        params.put("ssid", ssid);
        netRepository.query("/users/info", params, new TypeToken<NetBody<UserInfo_>>() {
        });
        return netRepository.asLiveData();
    }

    public LiveData<Resource<UserInfo_>> getResult() {
        return result;
    }

    public void loadUserInfo(String ssid) {
        // A null or empty ssid gives Resource.error with code -3002 and no data, without any
        // network call.
        if (TextUtils.isEmpty(ssid)) {
            result.setValue(Resource.error(null, null, -3002));
            return;
        }
        if (pendingSource != null) {
            this.result.removeSource(pendingSource);
        }
        pendingSource = requestUserInfo(ssid);
        this.result.addSource(pendingSource, response -> {
            // Only a SUCCESS response with non-null data is cached. It is cached before observers
            // are told, so anything they read from the cache already holds the new profile.
            // Loading and error responses are still passed on unchanged.
            if (Resource.Status.SUCCESS.equals(response.status) && response.data != null) {
                saveUserInfo(response.data);
            }
            result.setValue(response);
        });
    }

    /**
     * Null is ignored, so callers can pass an unchecked value.
     */
    public void saveUserInfo(UserInfo_ userinfo) {
        if (userinfo != null) {
            userModel.cacheUserInfo(userinfo);
        }
    }
}
