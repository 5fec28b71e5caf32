/*
 * Keeps one coin pusher round's state between calls: the start and gold responses, the auto-push
 * flag, the time of the last push and the idle limit in seconds. getCountdown turns that limit
 * into a timer length in milliseconds.
 */
package com.ql.prizeclaw.playmodule.bean;

import com.ql.prizeclaw.mvp.model.entiy.GamePushGoldBean;
import com.ql.prizeclaw.mvp.model.entiy.GamePushStartBean;

/**
 * 推币机一局游戏在客户端的状态：开始结果、最新金币快照、自动推币、上次推币时间和无操作倒计时
 */
public class PushGameController {

    private GamePushStartBean pushStart;
    private GamePushGoldBean pushGold;
    private boolean autoPush;
    /**
     * Stored exactly as the caller passes it; this class never reads or compares it.
     */
    private long lastPushTime;
    /**
     * 无操作倒计时 (秒)，来自配置 pusher_game_expire
     */
    private int maxCountdown = 20;

    public GamePushStartBean getPushStart() {
        return pushStart;
    }

    public void setPushStart(GamePushStartBean pushStart) {
        this.pushStart = pushStart;
    }

    public GamePushGoldBean getPushGold() {
        return pushGold;
    }

    public void setPushGold(GamePushGoldBean pushGold) {
        this.pushGold = pushGold;
    }

    public boolean isAutoPush() {
        return autoPush;
    }

    public void setAutoPush(boolean autoPush) {
        this.autoPush = autoPush;
    }

    public long getLastPushTime() {
        return lastPushTime;
    }

    public void setLastPushTime(long lastPushTime) {
        this.lastPushTime = lastPushTime;
    }

    public int getMaxCountdown() {
        return maxCountdown;
    }

    public void setMaxCountdown(int maxCountdown) {
        this.maxCountdown = maxCountdown;
    }

    /**
     * 倒计时总时长 (毫秒)，多出半秒让第一次 tick 仍显示完整的秒数
     */
    public long getCountdown() {
        // Example: the default of 20 seconds gives 20 * 1000 + 500 = 20500 ms. The 1000L literal
        // makes the multiplication run in long arithmetic.
        return maxCountdown * 1000L + 500L;
    }
}
