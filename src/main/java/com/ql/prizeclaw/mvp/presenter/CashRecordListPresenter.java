/*
 * Paged cash record list. The base class calls loadPage for each page, and loadPage passes page
 * index, size and observer to the user model unchanged.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.IListView;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.entiy.CashRecord;

import io.reactivex.Observer;

/**
 * 现金流水（users/cash_records），分页由 BaseListPresenter 处理
 */
public class CashRecordListPresenter extends BaseListPresenter<ListEntiy<CashRecord>> {
    private UserModel userModel;

    public CashRecordListPresenter(IListView listView) {
        super(listView);
        userModel = new UserModelImpl();
    }

    @Override
    public void loadPage(int page, int pageCount, Observer observer) {
        // The observer comes from the base class and receives the result, so no response handling
        // is done here.
        userModel.requestCategoryPrompt(page, pageCount, observer);
    }
}
