/*
 * Reads and writes the setting switches through PreferencesUtils. getSettingBean builds a
 * SettingBean from three stored booleans, and saveSetting writes back any single key it is given.
 */
package com.ql.prizeclaw.mvp.model.Impl;

import android.content.SharedPreferences;

import com.ql.prizeclaw.commen.constant.AppConst;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.mvp.model.SettingModel;
import com.ql.prizeclaw.mvp.model.bean.SettingBean;

/**
 * 设置开关存在 "setting_file" 中（键 sound / bg_music / vibrator / simple_layout），未保存过的开关默认打开
 */
public class SettingModelImpl implements SettingModel {

    @Override
    public SettingBean getSettingBean() {
        SharedPreferences sp = PreferencesUtils.getPreferences(AppConst.settingFile);
        // Only the sound, background-music and vibrator keys feed the bean, in that constructor
        // order; other keys saved through saveSetting are not read here.
        return new SettingBean(sp.getBoolean(AppConst.soundKey, true),
                sp.getBoolean(AppConst.bgMusic, true),
                sp.getBoolean(AppConst.vibratorKey, true));
    }

    @Override
    public void saveSetting(String key, boolean isOpen) {
        // commit writes synchronously on the calling thread and returns whether it succeeded, and
        // that result is ignored here.
        PreferencesUtils.getEditor(AppConst.settingFile).putBoolean(key, isOpen).commit();
    }
}
