/*
 * Connects the bind screen to InviteCodeRepository. The load and bind methods only trigger
 * repository work. Their results arrive through MediatorLiveData objects that forward each value
 * from the repository's LiveData, and each mediator is created on first request.
 */
package com.ql.prizeclaw.me.invite.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.zentero.android.library.network.model.Resource;
import com.ql.prizeclaw.data.repository.InviteCodeRepository;
import com.ql.prizeclaw.data.viewmodel.BaseViewModel;
import com.ql.prizeclaw.mvp.model.entiy.InviteBean;

/**
 * 绑定邀请码viewmodel
 */
public class BindInviteCodeViewModel extends BaseViewModel {
    private final InviteCodeRepository repository = new InviteCodeRepository();
    private MediatorLiveData<Resource<InviteBean>> configResult;
    private MediatorLiveData<Resource<InviteBean>> bindResult;

    /**
     * 提交邀请码
     *
     * @param inviteCode
     */
    public void bindInviteCode(String inviteCode) {
        // Nothing is returned; the outcome is delivered through getBindResult.
        repository.bindCode(inviteCode);
    }

    /**
     * 邀请信息结果
     *
     * @return
     */
    public LiveData<Resource<InviteBean>> getInviteInfoResult() {

        // Creating the mediator once means addSource runs a single time, so repeated getter calls
        // return the same object without attaching the source twice.
        if (configResult == null) {
            configResult = new MediatorLiveData<>();
            configResult.addSource(repository.getParentResult(), configResult::setValue);
        }
        return configResult;
    }

    /**
     * 加载邀请信息
     */
    public void loadInviteInfo() {
        repository.loadParent();
    }

    /**
     * 绑定结果
     *
     * @return {@link InviteBean}
     */
    public LiveData<Resource<InviteBean>> getBindResult() {
        if (null == bindResult) {
            bindResult = new MediatorLiveData<>();
            bindResult.addSource(repository.getBindResult(), bindResult::setValue);
        }
        return bindResult;
    }
}
