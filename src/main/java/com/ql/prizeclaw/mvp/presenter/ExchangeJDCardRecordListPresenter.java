/*
 * Supplies the per-page request for a list of ExchanegJDCardRecord entries. loadPage forwards
 * page, pageCount and the observer to UserModel.fetchUserLevel.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.IListView;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.entiy.ExchanegJDCardRecord;

import io.reactivex.Observer;

public class ExchangeJDCardRecordListPresenter extends BaseListPresenter<ListEntiy<ExchanegJDCardRecord>> {
    private UserModel userModel;

    public ExchangeJDCardRecordListPresenter(IListView listView) {
        super(listView);
        userModel = new UserModelImpl();
    }

    /**
     * The observer is passed through untouched, so whoever created it handles the results.
     */
    @Override
    public void loadPage(int page, int pageCount, Observer observer) {
        userModel.fetchUserLevel(page, pageCount, observer);
    }
}
