/*
 * Declares configuration access in two styles. Loaders, sync and update-check calls report through
 * an Observer. Plain save and get methods store or return version, activity, config-info and
 * JD-card data directly, with no callback.
 */
package com.ql.prizeclaw.mvp.model;

import com.ql.prizeclaw.mvp.model.bean.DownLoadFileInfo;
import com.ql.prizeclaw.mvp.model.bean.StartPageInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.ActConfigBean;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.JDCardInfo;
import com.ql.prizeclaw.mvp.model.entiy.VersionConfig;

import io.reactivex.Observer;

import java.util.List;

public interface ConfigModel {
    void loadConfig(Observer observer);
    void loadStartPage(Observer observer);
    void loadConfigByKey(String key, Observer observer);
    void loadConfigByName(String name, Observer observer);
    void loadConfigItem(int itemId, Observer observer);
    /**
     * downloadFile takes a whole DownLoadFileInfo bean rather than a key or id, unlike the loaders
     * above it.
     */
    void downloadFile(DownLoadFileInfo item, Observer observer);

    void saveVersionConfig(VersionConfig item);
    VersionConfig getVersionConfig();
    void saveActConfig(ActConfigBean item);
    ActConfigBean getActConfig();
    void saveConfigInfo(ConfigInfoBean item);
    ConfigInfoBean getConfigInfo();
    StartPageInfoBean getStartPageInfo();
    /**
     * These two, and getConfigRevision below, return a plain int and take no arguments.
     */
    int getConfigVersion();
    int getConfigFlag();

    int getCardCount();
    void saveJdCards(List<JDCardInfo> cards);
    List<JDCardInfo> getJdCards();
    void clearConfigCache();

    void syncConfig(Observer observer);

    void checkConfigUpdate(Observer observer);

    /**
     * loadCachedConfig delivers through an Observer, while getCachedConfig returns a
     * ConfigInfoBean at once, the same type getConfigInfo returns.
     */
    void loadCachedConfig(Observer observer);
    ConfigInfoBean getCachedConfig();

    int getConfigRevision();
}
