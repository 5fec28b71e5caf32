/*
 * Holds a single mutable int id with a constructor, a getter and a setter, and no other state.
 */
package com.ql.prizeclaw.mvp.model.bean;

/**
 * 已访问过一次、下次显示第二张图和第二个链接的活动banner（bid）
 */
public class BannerReDiretionRecord {

    private int id;

    public BannerReDiretionRecord(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
