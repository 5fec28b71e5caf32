/*
 * Sends the store requests. Each method passes its arguments unchanged to one Api.getService()
 * call and gives the resulting observable, with the caller's observer, to Api.subscribe2. The
 * class keeps no fields, so calls are independent. The endpoint is set by the service method each
 * one calls, not by its own name: for example, fetchStoreOrders requests getProductInfo.
 */
package com.ql.prizeclaw.mvp.model.Impl;

import android.support.annotation.NonNull;

import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.mvp.model.StoreModel;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class StoreModelImpl implements StoreModel {



    @Override
    public void fetchStoreItems(@NonNull Integer cateId, int pageindex, int pagesize, Observer observer) {

        Api.subscribe2(Api.getService().getProductList(cateId, pageindex, pagesize),observer);
    }

    @Override
    public void requestBanners(Observer observer) {
        Api.subscribe2(Api.getService().getRecommendedProducts(), observer);
    }

    @Override
    public void fetchStoreOrders(int storeId, Observer observer) {
        Api.subscribe2(Api.getService().getProductInfo(storeId), observer);
    }

    @Override
    public void fetchStoreCategories(Observer observer) {
        Api.subscribe2(Api.getService().getProductClassify(),observer);
    }

    @Override
    public void fetchStoreItemDetail(int cateId, Observer observer) {
        Api.subscribe2(Api.getService().getDeliveryProgress(cateId),observer);
    }

    @Override
    public void fetchStorePrice(int cateId, int storeId, Observer observer) {
        Api.subscribe2(Api.getService().exchangeProductAddress(cateId,storeId),observer);
    }

    @Override
    public void fetchStoreByName(int storeId, String userMask, Observer observer) {
        Api.subscribe2(Api.getService().exchangeProduct(storeId,userMask),observer);
    }

    @Override
    public void fetchStoreGoods(int userMark, Observer observer) {
        Api.subscribe2(Api.getService().getDollInfo(userMark),observer);
    }

    /**
     * The three ints are forwarded positionally to confirmPackAddress, so their order must match
     * the service signature.
     */
    @Override
    public void fetchStoreStock(int gameId, int btnId, int pos, Observer observer) {
        Observable observable = Api.getService().confirmPackAddress(gameId,btnId,pos);
        Api.subscribe2(observable, observer);
    }
}
