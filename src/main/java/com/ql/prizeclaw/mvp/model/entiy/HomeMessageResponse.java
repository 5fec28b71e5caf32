/*
 * Wraps a single HomeMessageBean under announce_records; the getter returns null when that field
 * was never filled.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class HomeMessageResponse {

    private HomeMessageBean announce_records;

    public HomeMessageBean getAnnounce_records() {
        return announce_records;
    }
}
