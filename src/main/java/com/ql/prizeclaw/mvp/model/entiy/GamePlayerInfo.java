/*
 * Mutable player identity: an int uid plus nickname and avatar strings, each with a getter and
 * setter; uid starts at 0 and both strings at null until set.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class GamePlayerInfo {

    private int uid;
    private String nickname;
    private String avatar;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
