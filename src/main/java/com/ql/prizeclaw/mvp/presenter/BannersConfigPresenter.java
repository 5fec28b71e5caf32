/*
 * Loads banner lists by config id through ConfigModel and passes them to an IBannerConfigView. A
 * failure never reaches showError; the view gets an empty list instead.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.ConfigModel;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.entiy.BannerConfigBean;
import com.ql.prizeclaw.mvp.view.IBannerConfigView;

import java.util.ArrayList;

public class BannersConfigPresenter extends BasePresenter {
    private IBannerConfigView view;
    private ConfigModel model;

    public BannersConfigPresenter(IBannerConfigView view) {
        this.view = view;
        model = new ConfigModelImpl();
    }

    /**
     * Success shows the olist from getD() with a second argument of 0. Failure also shows an empty
     * ArrayList with 0, so the view cannot tell an error from an empty config.
     */
    public void loadBanners(int id) {
        NetworkObserver<BaseBean<ListEntiy<BannerConfigBean>>> onLoadAboutListener = new NetworkObserver<BaseBean<ListEntiy<BannerConfigBean>>>() {
            @Override
            public void onFailure(BaseBean bean) {
                view.showBanners(new ArrayList<BannerConfigBean>(), 0);
            }

            @Override
            public void onSuccess(BaseBean<ListEntiy<BannerConfigBean>> bean) {
                view.showBanners(bean.getD().getOlist(), 0);
            }
        };
        model.loadConfigItem(id, onLoadAboutListener);
        addDisposable(onLoadAboutListener);
    }

    /**
     * Uses the same request as loadBanners but passes 2 on success. Failure still passes 0, so a
     * failed section load looks like an empty call of the loadBanners kind.
     */
    public void loadBannerSection(int id) {
        NetworkObserver<BaseBean<ListEntiy<BannerConfigBean>>> onLoadAboutListener = new NetworkObserver<BaseBean<ListEntiy<BannerConfigBean>>>() {
            @Override
            public void onFailure(BaseBean bean) {
                view.showBanners(new ArrayList<BannerConfigBean>(), 0);
            }

            @Override
            public void onSuccess(BaseBean<ListEntiy<BannerConfigBean>> bean) {
                view.showBanners(bean.getD().getOlist(), 2);
            }
        };
        model.loadConfigItem(id, onLoadAboutListener);
        addDisposable(onLoadAboutListener);
    }

    public void setView(IBannerConfigView view) {
        this.view = view;
    }
}
