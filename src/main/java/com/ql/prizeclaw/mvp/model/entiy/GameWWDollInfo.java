/*
 * Read-only doll description: dgid, a name and cost_gold; the fields keep their defaults unless
 * filled by reflection.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class GameWWDollInfo {

    private int dgid;
    private String name;
    private int cost_gold;

    public int getDgid() {
        return dgid;
    }

    public String getName() {
        return name;
    }

    public int getCost_gold() {
        return cost_gold;
    }
}
