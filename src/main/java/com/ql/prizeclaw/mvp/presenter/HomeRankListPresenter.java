/*
 * Loads a ranking of CompetitorBean entries for the current user through
 * MainModel.requestMainByCode and always shows exactly five rows, together with
 * ConfigModel.getConfigFlag(). Both outcomes end in showRankList, so the view never gets an error
 * callback from this presenter.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.mvp.model.ConfigModel;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.Impl.MainModelImpl;
import com.ql.prizeclaw.mvp.model.MainModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.entiy.CompetitorBean;
import com.ql.prizeclaw.mvp.view.IHomeRankListView;

import java.util.ArrayList;
import java.util.List;

public class HomeRankListPresenter extends BasePresenter {
    private MainModel mainModel;
    private ConfigModel configModel;
    private IHomeRankListView view;

    public HomeRankListPresenter(IHomeRankListView view) {
        this.mainModel = new MainModelImpl();
        this.configModel = new ConfigModelImpl();
        this.view = view;
    }

    public void loadRankList() {
        NetworkObserver observer = new NetworkObserver<BaseBean<ListEntiy<CompetitorBean>>>() {
            @Override
            public void onFailure(BaseBean response) {
                // On failure the view still gets five empty CompetitorBean placeholders, so it
                // keeps its five rows.
                List<CompetitorBean> list = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    list.add(new CompetitorBean());
                }
                view.showRankList(list, configModel.getConfigFlag());
            }

            @Override
            public void onSuccess(BaseBean<ListEntiy<CompetitorBean>> response) {
                List<CompetitorBean> list = response.getD().getOlist();
                List<CompetitorBean> result = new ArrayList<>();
                // always five entries, padded with empty ones
                for (int i = 0; i < 5; i++) {
                    // i + 1 > size means index i is past the end of the list. With 3 results, rows
                    // 0 to 2 come from the list and rows 3 and 4 are empty beans. With 7 results,
                    // only the first five are kept.
                    if (i + 1 > list.size()) {
                        result.add(new CompetitorBean());
                    } else {
                        result.add(list.get(i));
                    }
                }
                view.showRankList(result, configModel.getConfigFlag());
            }
        };
        String userId = AcountManager.getUserSsid();
        mainModel.requestMainByCode(userId, observer);
        addDisposable(observer);
    }
}
