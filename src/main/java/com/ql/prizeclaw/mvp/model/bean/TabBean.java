/*
 * Immutable pairing of a tab's numeric id with its label, set once in the constructor.
 */
package com.ql.prizeclaw.mvp.model.bean;

/**
 * 一个 tab：id 与文字
 */
public class TabBean {
    private int id;
    private String text;

    public TabBean(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
