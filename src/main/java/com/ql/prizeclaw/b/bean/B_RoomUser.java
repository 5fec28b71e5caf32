/*
 * Avatar for a room user: each constructor sets either a drawable resource id or an image URL,
 * leaving the other null or 0.
 */
package com.ql.prizeclaw.b.bean;

public class B_RoomUser {
    private int avatarRes;
    private String avatarUrl;

    public B_RoomUser(int avatarRes){
        this.avatarRes = avatarRes;
    }

    public int getAvatarRes() {
        return avatarRes;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public B_RoomUser(String avatarUrl){
        this.avatarUrl = avatarUrl;
    }
}
