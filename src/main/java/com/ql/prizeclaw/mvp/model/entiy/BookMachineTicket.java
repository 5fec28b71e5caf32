/*
 * Holder for a machine-booking ticket: an id, a status, and a duration in seconds.
 */
package com.ql.prizeclaw.mvp.model.entiy;

/**
 * 包机券：status 0 为可用，timelong 为包机时长 (秒)
 */
public class BookMachineTicket {

    private int tid;
    private int status;
    /**
     * Seconds, so a value of 300 means a booking of five minutes.
     */
    private int timelong;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTimelong() {
        return timelong;
    }

    public void setTimelong(int timelong) {
        this.timelong = timelong;
    }
}
