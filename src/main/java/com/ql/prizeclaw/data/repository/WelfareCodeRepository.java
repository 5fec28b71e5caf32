/*
 * Redeems a welfare code by submitting it to activity/cd_key and passes the RemindBean reply
 * through a mediator. Each redeem call replaces the previous request's source, so only the newest
 * attempt reaches observers.
 */
package com.ql.prizeclaw.data.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.google.gson.reflect.TypeToken;
import com.zentero.android.library.network.model.NetBody;
import com.zentero.android.library.network.model.Resource;
import com.zentero.android.library.network.model.repo.BaseRepository;
import com.zentero.android.library.network.model.repo.NetRepository;
import com.ql.prizeclaw.mvp.model.entiy.RemindBean;

import java.util.HashMap;

public class WelfareCodeRepository extends BaseRepository {

    // 待加载的数据
    private LiveData<Resource<RemindBean>> pendingSource;

    private MediatorLiveData<Resource<RemindBean>> result;

    public WelfareCodeRepository() {
        result = new MediatorLiveData<>();
    }

    private LiveData<Resource<RemindBean>> requestRedeem(String code) {
        NetRepository<RemindBean> netRepository = new NetRepository<>();
        HashMap<String, Object> map = new HashMap<>();
        // The code is sent under the parameter name "cd_key".
        map.put("cd_key", code);
        netRepository.submit("activity/cd_key", map, new TypeToken<NetBody<RemindBean>>() {
        });
        return netRepository.asLiveData();
    }

    public LiveData<Resource<RemindBean>> getResult() {
        return result;
    }

    /**
     * Submitting twice in a row detaches the first request, so its reply is dropped and only the
     * second one's states are forwarded.
     */
    public void redeem(String code) {
        if (pendingSource != null) {
            this.result.removeSource(pendingSource);
        }
        pendingSource = requestRedeem(code);
        this.result.addSource(pendingSource, response -> result.setValue(response));
    }

}
