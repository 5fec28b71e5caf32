/*
 * Adds one catcher control call to BaseGameModel; dmid, optid and action go out, and the reply
 * reaches the Observer.
 */
package com.ql.prizeclaw.mvp.model;

import io.reactivex.Observer;

/**
 * 娃娃机：在通用游戏请求之外加上抓取操作
 */
public interface IWWJGameModel extends BaseGameModel {
    void controlCatcherGame(int dmid, int optid, String action, Observer observer);
}
