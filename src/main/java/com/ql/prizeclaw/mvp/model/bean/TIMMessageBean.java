/*
 * Plain holder for the fields of one IM text message. userAction selects how the other fields are
 * read, and nothing here checks that its value is one of the listed codes.
 */
package com.ql.prizeclaw.mvp.model.bean;

/**
 * 腾讯 IM 文本消息里的 JSON：userAction 0 聊天，3 进群，4 退群，5 管理员消息，7 砸金蛋，1000 自定义
 */
public class TIMMessageBean {
    /**
     * Stored as a bare int; an unknown code such as 2 is kept as is and left to the reader to
     * handle.
     */
    private int userAction;
    private int userId;
    private String nickname;
    private String msg;
    private String name;

    public int getUserAction() {
        return userAction;
    }

    public void setUserAction(int userAction) {
        this.userAction = userAction;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
