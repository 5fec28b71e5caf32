/*
 * Supplies a ConfigInfoBean to an IConfigInfoView, preferring the copy ConfigModel has cached.
 * loadConfigInfo returns the cached copy when one exists and asks the server only otherwise, while
 * refreshConfigInfo always asks the server. Both network paths store the result with
 * saveConfigInfo before showing it, so after one success later loadConfigInfo calls no longer hit
 * the network.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.ConfigModel;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.view.IConfigInfoView;

public class ConfigInfoPresenter extends BasePresenter {

    private ConfigModel configModel;

    private IConfigInfoView view;

    public ConfigInfoPresenter(IConfigInfoView view) {
        this.view = view;
        this.configModel = new ConfigModelImpl();
    }

    public void loadConfigInfo() {
        // use the cached config when there is one
        ConfigInfoBean configInfoBean = configModel.getCachedConfig();
        if (configInfoBean != null) {
            view.showConfigInfo(configInfoBean);
            // Returning here means no observer is created or registered, and the view is called
            // synchronously inside loadConfigInfo.
            return;
        }
        NetworkObserver networkObserver = new NetworkObserver<BaseBean<ConfigInfoBean>>() {
            @Override
            public void onFailure(BaseBean response) {
                view.showError(response);
            }

            @Override
            public void onSuccess(BaseBean<ConfigInfoBean> response) {
                configModel.saveConfigInfo(response.getD());
                view.showConfigInfo(response.getD());
            }
        };
        configModel.loadConfig(networkObserver);
        addDisposable(networkObserver);
    }

    public void refreshConfigInfo() {
        // This is the same observer as in loadConfigInfo but without the cache check, so whatever
        // the server returns replaces the cached value.
        NetworkObserver networkObserver = new NetworkObserver<BaseBean<ConfigInfoBean>>() {
            @Override
            public void onFailure(BaseBean response) {
                view.showError(response);
            }

            @Override
            public void onSuccess(BaseBean<ConfigInfoBean> response) {
                configModel.saveConfigInfo(response.getD());
                view.showConfigInfo(response.getD());
            }
        };
        configModel.loadConfig(networkObserver);
        addDisposable(networkObserver);
    }


    /**
     * The callbacks read the view field when they fire, so a request already in flight reports to
     * the view set here.
     */
    public void setView(IConfigInfoView view) {
        this.view = view;
    }
}
