/*
 * Fetches the activity configuration through ConfigModel and hands it to an IActivityConfigView,
 * saving it locally first on success. The config name passed to loadConfig is not sent with the
 * request. It is only carried into the callbacks, where it decides how a failure is reported.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.ConfigModel;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.ActConfigBean;
import com.ql.prizeclaw.mvp.view.IActivityConfigView;

public class ActivityConfigPresenter extends BasePresenter {
    private IActivityConfigView view;
    private ConfigModel configModel;

    public ActivityConfigPresenter(IActivityConfigView view) {
        this.view = view;
        this.configModel = new ConfigModelImpl();
    }

    /**
     * On failure, only the name "activity_preload" reaches showError. Any other name gets
     * onActConfigLoaded with null data, so the view must accept a null config. On success the data
     * is saved before the view is told, so the view can read it back from storage.
     */
    public void loadConfig(final String configName) {
        NetworkObserver<BaseBean<ActConfigBean>> onLoadConfigListener = new NetworkObserver<BaseBean<ActConfigBean>>() {
            @Override
            public void onFailure(BaseBean bean) {
                if ("activity_preload".equals(configName)) {
                    view.showError(bean);
                }else{
                    view.onActConfigLoaded(null,configName);
                }
            }

            @Override
            public void onSuccess(BaseBean<ActConfigBean> bean) {
                configModel.saveActConfig(bean.getD());
                view.onActConfigLoaded(bean.getD(),configName);
            }
        };
        configModel.checkConfigUpdate(onLoadConfigListener);
        addDisposable(onLoadConfigListener);
    }

    public void setView(IActivityConfigView view) {
        this.view = view;
    }
}
