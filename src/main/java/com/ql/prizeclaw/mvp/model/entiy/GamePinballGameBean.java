/*
 * Read-only holder of optid, a long timestamp, gain_score and now_score; with no setters, its
 * fields stay 0 unless filled by reflection.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class GamePinballGameBean {

    private int optid;
    private long timestamp;
    private int gain_score;
    private int now_score;

    public int getOptid() {
        return optid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getGain_score() {
        return gain_score;
    }

    public int getNow_score() {
        return now_score;
    }
}
