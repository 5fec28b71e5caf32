/*
 * Declares store and delivery requests keyed by store, item, address and goods ids; each one
 * reports through the passed Observer.
 */
package com.ql.prizeclaw.mvp.model;

import io.reactivex.Observer;

/**
 * 商城与背包发货请求，结果交给传入的 Observer
 */
public interface StoreModel {
    /**
     * cateId is a boxed Integer, so callers can pass null for it.
     */
    void fetchStoreItems(Integer cateId, int page, int size, Observer observer);

    void requestBanners(Observer observer);

    void fetchStoreOrders(int storeId, Observer observer);

    void fetchStoreCategories(Observer observer);

    void fetchStoreItemDetail(int poid, Observer observer);

    void fetchStorePrice(int storeId, int daid, Observer observer);

    void fetchStoreByName(int storeId, String phone, Observer observer);

    void fetchStoreGoods(int coid, Observer observer);

    void fetchStoreStock(int poid, int coid, int daid, Observer observer);
}
