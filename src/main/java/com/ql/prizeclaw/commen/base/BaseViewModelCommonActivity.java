/*
 * Adds ViewModel access and resource error display to the common activity. initPresenter is
 * redirected to the subclass's loadData.
 */
package com.ql.prizeclaw.commen.base;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.zentero.android.library.network.model.Resource;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;

/**
 * Activity基类
 *
 */

public abstract class BaseViewModelCommonActivity extends BaseCommonActivity {
    /**
     * Built on the first getViewModel call and scoped to this activity. NewInstanceFactory needs
     * each ViewModel class to have a no-argument constructor, and repeated requests for one class
     * return the same stored instance.
     */
    private ViewModelProvider viewModelProvider;
    /**
     * 创建模型
     *
     * @param modelClass
     * @param <T>
     * @return
     */
    protected <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass) {
        if(viewModelProvider==null) {
            viewModelProvider = new ViewModelProvider(this,new ViewModelProvider.NewInstanceFactory());
        }
        return viewModelProvider.get(modelClass);
    }

    @Override
    public void initPresenter() {
        // Data loading takes the place of presenter setup in this activity family.
        loadData();
    }

    public abstract void loadData();

    public <T> void showResourceError(Resource<T> resource){
        // Shows error tips for a failed Resource, using this activity as the context.
        RequestErrorTipsManager.showResourceErrorTips(BaseViewModelCommonActivity.this, resource);
    }
}
