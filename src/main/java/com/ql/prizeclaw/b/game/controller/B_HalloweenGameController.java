/*
 * Plain state holder for a Halloween game round: the odds list, the start response, primary and
 * secondary game beans, a count, an enabled flag, a chance count and a selected index. It neither
 * validates nor copies anything. The list passed to setOdds is stored as given, and getOdds
 * returns that same list, so changes made through either reference are seen by the other.
 */
package com.ql.prizeclaw.b.game.controller;

import com.ql.prizeclaw.mvp.model.entiy.GameHalloweenGameBean;
import com.ql.prizeclaw.mvp.model.entiy.GameHwOdds;
import com.ql.prizeclaw.mvp.model.entiy.GameHwStartBean;

import java.util.ArrayList;
import java.util.List;

public class B_HalloweenGameController {
    /**
     * Starts as an empty list, so getOdds returns a non-null list until setOdds is given null.
     */
    private List<GameHwOdds> odds = new ArrayList<>();
    private GameHwStartBean startBean;
    private GameHalloweenGameBean primaryGame;
    private GameHalloweenGameBean secondaryGame;
    private int count;
    private boolean enabled = true;
    private int chances;
    /**
     * Stays -1 until setSelectedIndex is called; count and chances start at 0 and enabled starts
     * true.
     */
    private int selectedIndex = -1;

    public void setOdds(List<GameHwOdds> odds) {
        this.odds = odds;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public List<GameHwOdds> getOdds() {
        return odds;
    }

    public void setPrimaryGame(GameHalloweenGameBean primaryGame) {
        this.primaryGame = primaryGame;
    }

    public GameHalloweenGameBean getSecondaryGame() {
        return secondaryGame;
    }

    public GameHalloweenGameBean getPrimaryGame() {
        return primaryGame;
    }

    public GameHwStartBean getStartBean() {
        return startBean;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setStartBean(GameHwStartBean startBean) {
        this.startBean = startBean;
    }

    public void setSecondaryGame(GameHalloweenGameBean secondaryGame) {
        this.secondaryGame = secondaryGame;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setChances(int chances) {
        this.chances = chances;
    }

    public int getChances() {
        return chances;
    }
}
