/*
 * Presenter contract with one action, loading the store's goods.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.IBasePresenter;

public interface IStorePresenter  extends IBasePresenter {
     void loadStoreGoods();
}
