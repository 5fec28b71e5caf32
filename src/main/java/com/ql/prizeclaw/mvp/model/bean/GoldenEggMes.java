/*
 * Has getters but no setters and no constructor with arguments, so its fields keep their defaults
 * unless filled by deserialization.
 */
package com.ql.prizeclaw.mvp.model.bean;

/**
 * 推币机彩蛋活动的 socket 消息：出现彩蛋的房间、用户和时间 (秒)
 */
public class GoldenEggMes {
    private int uid;
    private int busid;
    /**
     * Seconds, not milliseconds: multiply by 1000 before comparing with
     * System.currentTimeMillis().
     */
    private long timestamp;

    public int getUid() {
        return uid;
    }

    public int getBusid() {
        return busid;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
