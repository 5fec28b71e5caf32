package com.ql.prizeclaw.mvp.model.Impl;

import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.mvp.model.MainModel;

import io.reactivex.Observer;

/**
 * Main page requests. lang and id, or the key or code, go to the matching Api service method
 * unchanged. Results reach the observer through Api.subscribe2.
 */
public class MainModelImpl implements MainModel {

    @Override
    public void requestMainBanner(int lang, int id, Observer observer) {
        Api.subscribe2(Api.getService().requestMainBanner(lang, id), observer);
    }

    @Override
    public void requestMainNotice(int lang, int id, Observer observer) {
        Api.subscribe2(Api.getService().requestMainNotice(lang, id), observer);
    }

    @Override
    public void requestMainActivity(int lang, int id, Observer observer) {
        Api.subscribe2(Api.getService().requestMainActivity(lang, id), observer);
    }

    @Override
    public void requestMainRecord(int lang, int id, Observer observer) {
        Api.subscribe2(Api.getService().requestMainRecord(lang, id), observer);
    }

    @Override
    public void requestMainList(int lang, int id, Observer observer) {
        Api.subscribe2(Api.getService().requestMainList(lang, id), observer);
    }

    @Override
    public void requestMainByKey(String key, Observer observer) {
        Api.subscribe2(Api.getService().requestMainByKey(key), observer);
    }

    @Override
    public void requestMainByCode(String code, Observer observer) {
        Api.subscribe2(Api.getService().requestMainByCode(code), observer);
    }
}
