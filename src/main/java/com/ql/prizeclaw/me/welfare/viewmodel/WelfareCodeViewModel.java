/*
 * Sits between WelfareCodeActivity and its data. submitCode forwards a code to
 * WelfareCodeRepository, whose result LiveData is relayed through submitResult. loadQq publishes
 * the contact number read from the stored config.
 */
package com.ql.prizeclaw.me.welfare.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.zentero.android.library.network.model.Resource;
import com.ql.prizeclaw.data.repository.WelfareCodeRepository;
import com.ql.prizeclaw.data.viewmodel.BaseViewModel;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.RemindBean;

public class WelfareCodeViewModel extends BaseViewModel {

    private final MediatorLiveData<Resource<String>> qqLiveData = new MediatorLiveData<>();
    private final WelfareCodeRepository repository = new WelfareCodeRepository();
    private MediatorLiveData<Resource<RemindBean>> submitResult;

    public void submitCode(String code) {
        repository.redeem(code);
    }

    public LiveData<Resource<RemindBean>> getSubmitResult() {
        // Created lazily so the repository source is added once; later calls return the same
        // object and never register a second source.
        if (submitResult == null) {
            submitResult = new MediatorLiveData<>();
            submitResult.addSource(repository.getResult(), submitResult::setValue);
        }
        return submitResult;
    }

    public void loadQq() {
        ConfigInfoBean configInfoBean = new ConfigModelImpl().getConfigInfo();
        // With no config nothing is posted, so observers keep their last value; setValue must run
        // on the main thread.
        if (configInfoBean != null) {
            qqLiveData.setValue(Resource.success(configInfoBean.getQq(), 0));
        }
    }

    public LiveData<Resource<String>> getQq() {
        return qqLiveData;
    }
}
