/*
 * Implemented by SettingModelImpl: one read returns all switches as a SettingBean, and one write
 * changes a single switch by key.
 */
package com.ql.prizeclaw.mvp.model;

import com.ql.prizeclaw.mvp.model.bean.SettingBean;

/**
 * 本地设置（音效、背景音乐、震动、简洁布局）的读写
 */
public interface SettingModel {
    SettingBean getSettingBean();

    void saveSetting(String key, boolean isOpen);
}
