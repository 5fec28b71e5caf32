/*
 * title, des and id have getters only, so items cannot change after construction. The id, not the
 * list position, identifies the tapped item.
 */
package com.ql.prizeclaw.mvp.model.bean;

/**
 * "我的"页面的一项：标题、说明和用于区分点击的 id
 */
public class MyUserItemBean {
    private String title;
    private String des;
    private int id;

    public MyUserItemBean(String title, String des, int id) {
        this.title = title;
        this.des = des;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public int getId() {
        return id;
    }
}
