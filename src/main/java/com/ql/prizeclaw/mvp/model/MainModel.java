/*
 * Declares the home-screen requests. The paged room lists and notices take page and size,
 * requestMainByKey and requestMainByCode look up by a string, and every reply goes to the
 * Observer.
 */
package com.ql.prizeclaw.mvp.model;

import io.reactivex.Observer;

/**
 * 首页请求：各类机器房间列表、首页消息、榜单
 */
public interface MainModel {
    void loadFreeRoomList(int page, int size, Observer observer);

    void requestMainNotice(int page, int size, Observer observer);

    void loadCoinRoomList(int page, int size, Observer observer);

    void loadDivinationRoomList(int page, int size, Observer observer);

    void loadSwitchRoomList(int page, int size, Observer observer);

    void requestMainByKey(String key, Observer observer);

    void requestMainByCode(String code, Observer observer);
}
