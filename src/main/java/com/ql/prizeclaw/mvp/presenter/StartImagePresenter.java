/*
 * Shows a start page, preferring the locally stored StartPageInfoBean and going to the network
 * only when no stored bean with an image URL exists. requestStartPage calls syncConfig, writes the
 * returned bean as JSON under "start_page_info" in the "config_start_file" preferences, and then
 * shows it. On failure nothing is stored and the view gets no call.
 */
package com.ql.prizeclaw.mvp.presenter;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.ConfigModel;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.StartPageInfoBean;
import com.ql.prizeclaw.mvp.view.IStartPageInfoView;

public class StartImagePresenter extends BasePresenter {
    private IStartPageInfoView view;

    private ConfigModel configModel;

    public StartImagePresenter(IStartPageInfoView view) {
        this.view = view;
        configModel = new ConfigModelImpl();

    }

    public void loadStartPage() {
        StartPageInfoBean cacheBean = configModel.getStartPageInfo();
        // A stored bean whose image URL is null or empty counts as a miss, so it triggers a
        // request instead of being shown.
        if (cacheBean != null && !TextUtils.isEmpty(cacheBean.getImage_url())) {
            view.showStartPage(cacheBean);
        } else {
            requestStartPage();
        }
    }

    public void requestStartPage() {
        NetworkObserver<BaseBean<StartPageInfoBean>> observer = new NetworkObserver<BaseBean<StartPageInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<StartPageInfoBean> t) {
                // commit writes synchronously, so the JSON is on disk before showStartPage runs.
                SharedPreferences.Editor prefs = PreferencesUtils.getEditor("config_start_file");
                prefs.putString("start_page_info", new Gson().toJson(t.getD()));
                prefs.commit();
                view.showStartPage(t.getD());
            }

            @Override
            public void onFailure(BaseBean t) {
            }
        };
        configModel.syncConfig(observer);
        addDisposable(observer);
    }

}
