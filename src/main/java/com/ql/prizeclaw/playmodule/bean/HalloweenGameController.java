/*
 * Keeps one halloween round's client state between calls: the seat, the chosen odds and the odds
 * to choose from, the start and settlement responses, the latest gold snapshot, the gold spent and
 * a just-started flag. Every accessor stores or returns its value with no checks, so callers
 * decide when to reset costGold or clear justStarted. setOddsList is the only member that does any
 * work.
 */
package com.ql.prizeclaw.playmodule.bean;

import com.ql.prizeclaw.mvp.model.entiy.GameHalloweenGameBean;
import com.ql.prizeclaw.mvp.model.entiy.GameHwOdds;
import com.ql.prizeclaw.mvp.model.entiy.GameHwStartBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 索娃机一局游戏在客户端的状态：座位、倍率、开始结果、结算结果、本局已消耗的金币
 */
public class HalloweenGameController {
    /**
     * 座位，-1 表示还没有座位
     */
    private int location = -1;
    /**
     * 选中的倍率，也是每次发射消耗的金币
     */
    private int odds;
    /**
     * 倍率列表，弹窗要求是 ArrayList
     */
    private List<GameHwOdds> oddsList = new ArrayList<>();
    /**
     * Start response, null until a start has been stored.
     */
    private GameHwStartBean startBean;
    /**
     * Settlement response, kept apart from goldBean, which uses the same type only to carry the
     * balance.
     */
    private GameHalloweenGameBean resultBean;
    /**
     * 保存最新的金币余额 (now_gold)
     */
    private GameHalloweenGameBean goldBean;
    /**
     * 本局已消耗的金币，开始和结算时清零
     */
    private int costGold;
    /**
     * 刚开始游戏，第一次上分后清除
     */
    private boolean justStarted;

    public int getLocation() {
        return location;
    }

    /**
     * There is no range check here; callers use -1 to mean no seat.
     */
    public void setLocation(int location) {
        this.location = location;
    }

    public int getOdds() {
        return odds;
    }

    public void setOdds(int odds) {
        this.odds = odds;
    }

    /**
     * Returns the held list itself rather than a copy, so changes a caller makes to it show up
     * here.
     */
    public List<GameHwOdds> getOddsList() {
        return oddsList;
    }

    /**
     * A null argument leaves an empty list, and a non-null one is copied, so later edits to the
     * caller's list do not reach this state.
     */
    public void setOddsList(List<GameHwOdds> oddsList) {
        // 保证是 ArrayList，选择倍率弹窗按 ArrayList 放进 Bundle
        this.oddsList = oddsList == null ? new ArrayList<>() : new ArrayList<>(oddsList);
    }

    public GameHwStartBean getStartBean() {
        return startBean;
    }

    public void setStartBean(GameHwStartBean startBean) {
        this.startBean = startBean;
    }

    public GameHalloweenGameBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(GameHalloweenGameBean resultBean) {
        this.resultBean = resultBean;
    }

    public GameHalloweenGameBean getGoldBean() {
        return goldBean;
    }

    public void setGoldBean(GameHalloweenGameBean goldBean) {
        this.goldBean = goldBean;
    }

    public int getCostGold() {
        return costGold;
    }

    public void setCostGold(int costGold) {
        // The value is stored as given; resetting it to 0 and adding each spend is left to
        // callers.
        this.costGold = costGold;
    }

    public boolean isJustStarted() {
        return justStarted;
    }

    public void setJustStarted(boolean justStarted) {
        this.justStarted = justStarted;
    }
}
