/*
 * Handles two separate invite-code flows, each with its own source and mediator: reading the
 * parent code with a query to /users/parent, and binding a code with a submit to
 * /users/bind_scode. Observers subscribe to getParentResult or getBindResult. Each call to
 * loadParent or bindCode swaps in a new request, so only the latest one in each flow reaches its
 * observers.
 */
package com.ql.prizeclaw.data.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.google.gson.reflect.TypeToken;
import com.zentero.android.library.network.model.NetBody;
import com.zentero.android.library.network.model.Resource;
import com.zentero.android.library.network.model.repo.BaseRepository;
import com.zentero.android.library.network.model.repo.NetRepository;
import com.ql.prizeclaw.mvp.model.entiy.InviteBean;

import java.util.HashMap;

public class InviteCodeRepository extends BaseRepository {

    //父级邀请码
    private LiveData<Resource<InviteBean>> parentSource;

    private MediatorLiveData<Resource<InviteBean>> parentResult;

    //绑定邀请码
    private LiveData<Resource<InviteBean>> bindSource;

    private MediatorLiveData<Resource<InviteBean>> bindResult;

    public InviteCodeRepository() {
        parentResult = new MediatorLiveData<>();
        bindResult = new MediatorLiveData<>();
    }

    /**
     * The old bind source is detached before the new one is attached, so a second bind made before
     * the first one replies only reports the second reply.
     */
    public void bindCode(String code) {
        if (bindSource != null) {
            this.bindResult.removeSource(bindSource);
        }
        bindSource = requestBind(code);
        this.bindResult.addSource(bindSource, response -> bindResult.setValue(response));
    }

    /**
     * Sends an empty parameter map, so the parent lookup depends only on the session data the
     * network layer adds, if it adds any.
     */
    private LiveData<Resource<InviteBean>> requestParent() {
        NetRepository<InviteBean> netRepository = new NetRepository<>();
        netRepository.query("/users/parent", new HashMap<>(), new TypeToken<NetBody<InviteBean>>() {
        });
        return netRepository.asLiveData();
    }

    public LiveData<Resource<InviteBean>> getParentResult() {
        return parentResult;
    }

    /**
     * Works the same way as bindCode, but for the parent lookup; the two flows share no state.
     */
    public void loadParent() {
        if (parentSource != null) {
            this.parentResult.removeSource(parentSource);
        }
        parentSource = requestParent();
        this.parentResult.addSource(parentSource, response -> parentResult.setValue(response));
    }

    private LiveData<Resource<InviteBean>> requestBind(String code) {
        NetRepository<InviteBean> netRepository = new NetRepository<>();
        HashMap<String, Object> map = new HashMap<>();
        // The code is sent under the parameter name "scode".
        map.put("scode", code);
        netRepository.submit("/users/bind_scode", map, new TypeToken<NetBody<InviteBean>>() {
        });
        return netRepository.asLiveData();
    }

    public LiveData<Resource<InviteBean>> getBindResult() {
        return bindResult;
    }
}
