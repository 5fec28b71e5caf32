/*
 * Data holder with three int fields, prid, timestamp and use_roll, readable only through getters.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class GamePushStartBean {

    private int prid;
    private int timestamp;
    private int use_roll;

    public int getPrid() {
        return prid;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getUse_roll() {
        return use_roll;
    }
}
