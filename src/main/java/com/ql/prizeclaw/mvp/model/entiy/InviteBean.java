/*
 * Read-only pair of an int uid and a string scode.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class InviteBean {

    private int uid;
    private String scode;

    public int getUid() {
        return uid;
    }

    public String getScode() {
        return scode;
    }
}
