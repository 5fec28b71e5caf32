/*
 * Holds one gold count, now_gold, that callers can read and overwrite.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class GameHalloweenGameBean {

    private int now_gold;

    public int getNow_gold() {
        return now_gold;
    }

    public void setNow_gold(int now_gold) {
        this.now_gold = now_gold;
    }
}
