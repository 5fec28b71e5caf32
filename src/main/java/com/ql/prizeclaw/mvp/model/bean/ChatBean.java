/*
 * The message text mes has no setter, while name and uid can still be changed after construction.
 */
package com.ql.prizeclaw.mvp.model.bean;

/**
 * 一条聊天消息：发送者昵称、内容、uid（-1 为系统消息）
 */
public class ChatBean {
    private String name;
    private String mes;
    /**
     * The value -1 marks a system message, so code that checks for it must compare with -1
     * exactly.
     */
    private int uid;

    public ChatBean(String name, String mes, int uid) {
        this.name = name;
        this.mes = mes;
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public String getMes() {
        return mes;
    }

    public int getUid() {
        return uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
