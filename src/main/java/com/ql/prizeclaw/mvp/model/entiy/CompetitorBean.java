package com.ql.prizeclaw.mvp.model.entiy;

/**
 * Holds a single avatar address, which is null until filled.
 */
public class CompetitorBean {

    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
