/*
 * Read-only store category made of a numeric classify id and a display name.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class StoreListGroup {

    private int classify;
    private String name;

    public int getClassify() {
        return classify;
    }

    public String getName() {
        return name;
    }
}
