/*
 * Read-only pair of optid and crid, both 0 unless filled by reflection.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class GameWWJStartGameInfo {

    private int optid;
    private int crid;

    public int getOptid() {
        return optid;
    }

    public int getCrid() {
        return crid;
    }
}
