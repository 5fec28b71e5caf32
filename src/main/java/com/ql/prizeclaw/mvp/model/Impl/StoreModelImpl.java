package com.ql.prizeclaw.mvp.model.Impl;

import android.support.annotation.NonNull;

import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.mvp.model.StoreModel;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Store requests. Each method only forwards its arguments to the service and subscribes the
 * caller's observer through Api.subscribe2.
 */
public class StoreModelImpl implements StoreModel {



    @Override
    public void requestGoodsList(@NonNull Integer cateId, int pageindex, int pagesize, Observer observer) {

        Api.subscribe2(Api.getService().getGoodsList(cateId, pageindex, pagesize),observer);
    }

    @Override
    public void requestBanners(Observer observer) {
        Api.subscribe2(Api.getService().getBanners(), observer);
    }

    @Override
    public void requestGoodsDetail(int storeId, Observer observer) {
        Api.subscribe2(Api.getService().getGoodsDetail(storeId), observer);
    }

    @Override
    public void requestMenus(Observer observer) {
        Api.subscribe2(Api.getService().getMenus(),observer);
    }

    @Override
    public void requestGoodsFlag(int cateId, Observer observer) {
        Api.subscribe2(Api.getService().getGoodsFlag(cateId),observer);
    }

    @Override
    public void requestStoreGoods(int cateId, int storeId, Observer observer) {
        Api.subscribe2(Api.getService().getStoreGoods(cateId,storeId),observer);
    }

    @Override
    public void requestPublishGood(int storeId, String userMask, Observer observer) {
        Api.subscribe2(Api.getService().publishGood(storeId,userMask),observer);
    }

    @Override
    public void requestDollInfo(int userMark, Observer observer) {
        Api.subscribe2(Api.getService().getDollInfo(userMark),observer);
    }

    @Override
    public void requestReportButton(int gameId, int btnId, int pos, Observer observer) {
        // Arguments go to reportButton in the order gameId, btnId, pos.
        Observable observable = Api.getService().reportButton(gameId,btnId,pos);
        Api.subscribe2(observable, observer);
    }
}
