/*
 * Fetches the card list for SVIP users, sorts it by price, stores it through ConfigModel and hands
 * it to an IJDCardSettingView. Non-SVIP users trigger no request at all. Failures are dropped
 * without a callback, so in both of these cases the view hears nothing.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.mvp.model.ConfigModel;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.entiy.JDCardInfo;
import com.ql.prizeclaw.mvp.view.IJDCardSettingView;

import java.util.Collections;
import java.util.List;

public class PreLoadJDCardSettingListPresenter extends BasePresenter {
    private IJDCardSettingView view;
    private ConfigModel configModel;

    public PreLoadJDCardSettingListPresenter(IJDCardSettingView view) {
        this.view = view;
        configModel = new ConfigModelImpl();
    }

    public void preloadCardList() {
        if (!AppControlManager.isSvipUser()) {
            return;
        }
        NetworkObserver observer = new NetworkObserver<BaseBean<ListEntiy<JDCardInfo>>>() {
            @Override
            public void onSuccess(BaseBean<ListEntiy<JDCardInfo>> listEntiyBaseBean) {
                // An empty or null list is neither sorted nor saved, but it is still passed to the
                // view as it is.
                List<JDCardInfo> dataOo = listEntiyBaseBean.getD().getOlist();
                if (!ListUtils.isEmpty(dataOo)) {
                    if (dataOo.size() > 1) {
                        // Sorts ascending by price in place, so prices 50, 10, 30 become 10, 30,
                        // 50. The same list object is then saved and shown.
                        Collections.sort(dataOo, (o, o2) -> (int) (o.getPrice() - o2.getPrice()));
                    }

                    configModel.saveJdCards(dataOo);
                }
                view.showCardList(dataOo);
            }

            @Override
            public void onFailure(BaseBean listEntiyBaseBean) {

            }
        };
        configModel.loadCachedConfig(observer);
        addDisposable(observer);
    }
}
