/*
 * Fetches the version configuration and passes it to the view only when it is complete. The
 * request goes through configModel.loadStartPage. A success carrying both last_version_info and
 * version_info is saved with saveVersionConfig and shown, while any other success becomes an error
 * bean with code -1. Failures reach showError unchanged, and setView can change which view gets
 * the result.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.ConfigModel;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.VersionConfig;
import com.ql.prizeclaw.mvp.view.IVersionConfigView;

public class VersionConfigPresenter extends BasePresenter {

    private IVersionConfigView view;
    private ConfigModel configModel;

    public VersionConfigPresenter(IVersionConfigView view) {
        this.view = view;
        configModel = new ConfigModelImpl();

    }

    public void loadVersionConfig() {
        NetworkObserver<BaseBean<VersionConfig>> networkObserver = new NetworkObserver<BaseBean<VersionConfig>>() {

            @Override
            public void onSuccess(BaseBean<VersionConfig> t) {
                // Example: version_info present but last_version_info null leads to showError with
                // a -1 bean, and nothing is saved.
                if (t.getD().getLast_version_info() != null && t.getD().getVersion_info() != null) {
                    configModel.saveVersionConfig(t.getD());
                    view.showVersionConfig(t.getD());
                } else {
                    view.showError(new BaseBean<VersionConfig>(-1));
                }

            }

            @Override
            public void onFailure(BaseBean t) {
                view.showError(t);
            }
        };

        configModel.loadStartPage(networkObserver);
        addDisposable(networkObserver);
    }

    public void setView(IVersionConfigView view) {
        this.view = view;
    }
}
