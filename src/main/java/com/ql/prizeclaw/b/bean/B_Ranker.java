package com.ql.prizeclaw.b.bean;

/**
 * One row of the rank list: name, local avatar drawable and count.
 */
public class B_Ranker {
    private String name;
    private int avatarRes;
    private int num;

    public B_Ranker(String name, int avatarRes, int num) {
        this.name = name;
        this.avatarRes = avatarRes;
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public int getAvatarRes() {
        return avatarRes;
    }

    public int getNum() {
        return num;
    }
}
