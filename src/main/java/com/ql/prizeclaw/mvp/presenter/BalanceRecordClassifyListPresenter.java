/*
 * Paged list presenter for the balance records of one currency. The base class drives paging and
 * calls loadPage, which sends the fixed currency type with each page request to the user model.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.IListView;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.entiy.BalanceRecord;

import io.reactivex.Observer;

/**
 * 按币种分页加载流水记录（users/new_flow_record）
 */
public class BalanceRecordClassifyListPresenter extends BaseListPresenter<ListEntiy<BalanceRecord>> {
    private UserModel model;
    /**
     * 1 金币 2 积分 3 钻石 4 赏金
     */
    private int currencyType;

    public BalanceRecordClassifyListPresenter(int currencyType, IListView view) {
        super(view);
        this.currencyType = currencyType;
        this.model = new UserModelImpl();
    }

    @Override
    public void loadPage(int pageIndex, int pageSize, Observer observer) {
        // The same currencyType goes with every page, so showing another currency needs a new
        // presenter.
        model.requestDollHistory(currencyType, pageIndex, pageSize, observer);
    }
}
