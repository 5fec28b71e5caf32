/*
 * Adds ViewModel access at two scopes and resource error display to the common fragment. Each
 * provider is built lazily on its first use. initPresenter is redirected to the subclass's
 * tryLazyLoad.
 */
package com.ql.prizeclaw.commen.base;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.zentero.android.library.network.model.Resource;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;

/**
 * Fragment基类
 *
 */

public abstract class BaseViewModelCommonFragment extends BaseCommonFragment {
    /**
     * Scoped to the host activity, so fragments of the same activity get the same ViewModel
     * instance; the fragment must be attached when this is first called.
     */
    private ViewModelProvider activityViewModelProvider;
    /**
     * Scoped to this fragment alone; its ViewModels are not shared with other fragments.
     */
    private ViewModelProvider fragmentViewModelProvider;
    /**
     * 创建模型
     *
     * @param modelClass
     * @param <T>
     * @return
     */
    protected <T extends ViewModel> T getActivityViewModel(@NonNull Class<T> modelClass) {
        if(activityViewModelProvider==null) {
            activityViewModelProvider = new ViewModelProvider(getActivity(),new ViewModelProvider.NewInstanceFactory());
        }
        return activityViewModelProvider.get(modelClass);
    }
    /**
     * 创建模型
     *
     * @param modelClass
     * @param <T>
     * @return
     */
    protected <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass) {
        if(fragmentViewModelProvider==null) {
            fragmentViewModelProvider = new ViewModelProvider(this,new ViewModelProvider.NewInstanceFactory());
        }
        return fragmentViewModelProvider.get(modelClass);
    }

    @Override
    public void initPresenter() {
        // Loading is delegated to tryLazyLoad in place of presenter setup.
        tryLazyLoad();
    }

    public abstract void tryLazyLoad();

    public <T> void showResourceError(Resource<T> resource){
        // Uses the host activity as context, so it needs the fragment to be attached.
        RequestErrorTipsManager.showResourceErrorTips(getActivity(), resource);
    }
}
