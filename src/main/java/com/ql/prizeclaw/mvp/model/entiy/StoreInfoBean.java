/*
 * Read-only store item summary: id, name, cover, score cost, exchange count, remaining stock and a
 * uri. There are no setters, so any field left unset keeps its Java default of 0 or null.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class StoreInfoBean {

    private int pid;
    private String name;
    private String cover;
    private int cost_score;
    private int exchange;
    private int remain;
    private String uri;

    public int getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getCost_score() {
        return cost_score;
    }

    public int getExchange() {
        return exchange;
    }

    public int getRemain() {
        return remain;
    }

    public String getUri() {
        return uri;
    }
}
