/*
 * Paged backpack list whose source is fixed at construction. A listPosition of 1 loads doll
 * packages and any other value loads product packages, both through the activity model.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.IListView;
import com.ql.prizeclaw.mvp.model.ActivityModel;
import com.ql.prizeclaw.mvp.model.Impl.ActivityModelImpl;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.entiy.MyPackage;

import io.reactivex.Observer;

/**
 * 背包列表：listPosition 为 1 时是娃娃（pack/dolls），其它是商品（pack/my）
 */
public class MyBagListPresenter extends BaseListPresenter<ListEntiy<MyPackage>> {
    private ActivityModel model = new ActivityModelImpl();
    private int listPosition;

    public MyBagListPresenter(IListView listView, int listPosition) {
        super(listView);
        this.listPosition = listPosition;
    }

    @Override
    public void loadPage(int pageIndex, int pageSize, Observer observer) {
        // Checked on every page, so all pages of one presenter come from the same source; for
        // example, both 0 and 2 give product packages.
        if (listPosition == 1) {
            model.getDollPackages(pageIndex, pageSize, observer);
        } else {
            model.getMyPackages(pageIndex, pageSize, observer);
        }
    }
}
