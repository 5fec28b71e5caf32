/*
 * Carries optid, which can only be read, and location, which can only be written.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class GameHwStartBean {

    private int optid;
    private int location;

    public int getOptid() {
        return optid;
    }

    public void setLocation(int location) {
        this.location = location;
    }
}
