/*
 * Three separate flags, all false at first, each changed only through its own setter; no flag
 * updates another, so any link between them is up to the callers.
 */
package com.ql.prizeclaw.playmodule.bean;

/**
 * 推币机宝箱活动的状态：活动是否开启、宝箱是否已打开 (进度满 100)、本局宝箱是否已领完
 */
public class TreasureBoxController {

    private boolean boxActive;
    private boolean boxOpen;
    private boolean boxFinished;

    public boolean isBoxActive() {
        return boxActive;
    }

    public void setBoxActive(boolean boxActive) {
        this.boxActive = boxActive;
    }

    public boolean isBoxOpen() {
        return boxOpen;
    }

    public void setBoxOpen(boolean boxOpen) {
        this.boxOpen = boxOpen;
    }

    public boolean isBoxFinished() {
        return boxFinished;
    }

    public void setBoxFinished(boolean boxFinished) {
        this.boxFinished = boxFinished;
    }
}
