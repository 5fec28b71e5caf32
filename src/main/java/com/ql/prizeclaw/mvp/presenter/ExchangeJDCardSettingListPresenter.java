/*
 * Shows JDCardInfo entries as a single, unpaged list. refresh loads them through
 * ConfigModel.loadCachedConfig, sorts them by price, stores them with saveJdCards and shows them.
 * loadMore never fetches anything and only appends an empty list. attachView swaps the view that
 * later callbacks report to.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.base.IListPresenter;
import com.ql.prizeclaw.commen.base.IListView;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.ConfigModel;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.entiy.JDCardInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExchangeJDCardSettingListPresenter extends BasePresenter implements IListPresenter {
    private ConfigModel configModel;

    private IListView<JDCardInfo> view;

    public ExchangeJDCardSettingListPresenter(IListView listView) {
        this.view = listView;
        this.configModel = new ConfigModelImpl();
    }

    @Override
    public void loadMore() {
        view.appendData(new ArrayList<>());
    }

    @Override
    public void refresh() {
        NetworkObserver observer = new NetworkObserver<BaseBean<ListEntiy<JDCardInfo>>>() {

            @Override
            public void onSuccess(BaseBean<ListEntiy<JDCardInfo>> response) {
                List<JDCardInfo> list = response.getD().getOlist();
                // An empty list skips both sorting and saving, but showNewData below is still
                // called with it.
                if (!ListUtils.isEmpty(list)) {
                    // cards are shown in ascending price order
                    if (list.size() > 1) {
                        // The comparator subtracts prices and casts the difference to int. For
                        // prices 30 and 10 it returns 20, so the entry priced 10 comes first. The
                        // sort reorders the response's own list in place.
                        Collections.sort(list, (o1, o2) -> (int) (o1.getPrice() - o2.getPrice()));
                    }
                    configModel.saveJdCards(list);
                }
                view.showNewData(list);
            }

            @Override
            public void onFailure(BaseBean response) {
                view.showError(response);
            }
        };
        configModel.loadCachedConfig(observer);
        addDisposable(observer);
    }

    @Override
    public void attachView(IListView view) {
        this.view = view;
    }
}
