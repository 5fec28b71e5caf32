package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.IBasePresenter;

/**
 * saveSetting stores one boolean switch by key, and logout ends the session.
 */
public interface ISettingPresenter extends IBasePresenter {
    void loadSettings();
    void saveSetting(String key,boolean isOpen);
    void logout();
}
