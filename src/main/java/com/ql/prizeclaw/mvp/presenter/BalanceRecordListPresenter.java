/*
 * Pages balance records from UserModel, passing the base class's page number and page size
 * straight through.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.IListView;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.entiy.BalanceRecord;

import io.reactivex.Observer;

public class BalanceRecordListPresenter extends BaseListPresenter<ListEntiy<BalanceRecord>> {
    private UserModel model;

    public BalanceRecordListPresenter(IListView view) {
        super(view);
        this.model = new UserModelImpl();
    }

    @Override
    public void loadPage(int pageIndex, int pageSize, Observer observer) {
        model.loadBalanceRecords(pageIndex, pageSize, observer);
    }
}
