/*
 * Pairs a banner id with the time it was clicked. Both fields have setters, so an existing record
 * can be updated in place on a later click.
 */
package com.ql.prizeclaw.mvp.model.bean;

/**
 * 点击过的活动banner：bid 和点击时间（毫秒），存在 other_info_file 中
 */
public class BannerRecord {

    private int id;
    /**
     * The difference between two timestamps is in milliseconds, so 86400000 is one day.
     */
    private long timestamp;

    public BannerRecord(int id, long timestamp) {
        this.id = id;
        this.timestamp = timestamp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
