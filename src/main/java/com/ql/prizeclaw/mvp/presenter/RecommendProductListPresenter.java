/*
 * Recommended products list that gets everything in a single request; the paging parameters passed
 * to loadPage are ignored.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.IListView;
import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.entiy.StoreInfoBean;

import java.util.ArrayList;

import io.reactivex.Observer;

/**
 * 推荐商品（products/recommend）：接口不分页，只有一页
 */
public class RecommendProductListPresenter extends BaseListPresenter<ListEntiy<StoreInfoBean>> {

    public RecommendProductListPresenter(IListView view) {
        super(view);
    }

    @Override
    public void loadMore() {
        // Appends an empty list instead of sending a request, so a load-more adds no rows and no
        // second network call is made.
        view.appendData(new ArrayList());
    }

    @Override
    public void loadPage(int pageIndex, int pageSize, Observer observer) {
        Api.subscribe2(Api.getService().getRecommendedProducts(), observer);
    }
}
