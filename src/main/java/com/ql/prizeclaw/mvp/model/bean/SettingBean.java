/*
 * Immutable holder for three local switches: sound effects, background music and vibration. All
 * three are fixed in the constructor, because the class has only getters.
 */
package com.ql.prizeclaw.mvp.model.bean;

/**
 * 本地设置：音效、背景音乐、震动开关
 */
public class SettingBean {
    /**
     * Defaults to false only if a caller passes false; the class has no setter, so a change of
     * setting needs a new SettingBean.
     */
    private boolean sound;
    private boolean background_music;
    private boolean vibrator;

    public SettingBean(boolean sound, boolean background_music, boolean vibrator) {
        this.sound = sound;
        this.background_music = background_music;
        this.vibrator = vibrator;
    }

    public boolean isSound() {
        return sound;
    }

    public boolean isBackground_music() {
        return background_music;
    }

    public boolean isVibrator() {
        return vibrator;
    }
}
