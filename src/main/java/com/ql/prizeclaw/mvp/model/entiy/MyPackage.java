/*
 * Read-only item with the ids poid and coid, a name, a cover string and an int status; it has no
 * setters, so values come through reflection.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class MyPackage {

    private int poid;
    private int coid;
    private String name;
    private String cover;
    private int status;

    public int getPoid() {
        return poid;
    }

    public int getCoid() {
        return coid;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getStatus() {
        return status;
    }
}
