/*
 * State holder for the hand-up feature: the pay configs, an enabled flag, the current player info,
 * the last update time, and a reference to the open HandUpListGameDialog. dismissDialog closes
 * that dialog and forgets it, so it is not dismissed twice.
 */
package com.ql.prizeclaw.playmodule.bean;

import com.ql.prizeclaw.mvp.model.entiy.GamePlayerInfo;
import com.ql.prizeclaw.mvp.model.entiy.HandUpPayConfig;
import com.ql.prizeclaw.playmodule.dialog.HandUpListGameDialog;

import java.util.List;

public class HandUpController {
    /**
     * Null until setPayConfigs is called, so callers of getPayConfigs must handle null.
     */
    private List<HandUpPayConfig> payConfigs = null;
    /**
     * Enabled by default.
     */
    private boolean handUpEnabled = true;
    /**
     * A default GamePlayerInfo is created so getPlayerInfo is non-null before any update, unless
     * null is passed to setPlayerInfo.
     */
    private GamePlayerInfo playerInfo = new GamePlayerInfo();
    private HandUpListGameDialog listDialog;
    private long lastUpdateTime;

    public void setPlayerInfo(GamePlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    public GamePlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setHandUpEnabled(boolean handUpEnabled) {
        this.handUpEnabled = handUpEnabled;
    }

    public boolean isHandUpEnabled() {
        return handUpEnabled;
    }

    public List<HandUpPayConfig> getPayConfigs() {
        return payConfigs;
    }

    public void setPayConfigs(List<HandUpPayConfig> payConfigs) {
        this.payConfigs = payConfigs;
    }

    public void setListDialog(HandUpListGameDialog listDialog) {
        this.listDialog = listDialog;
    }

    /**
     * The reference is cleared after dismissing, so a second call does nothing; the dialog must be
     * stored again with setListDialog.
     */
    public void dismissDialog() {
        if (listDialog != null) {
            listDialog.dismiss();
            listDialog = null;
        }
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
