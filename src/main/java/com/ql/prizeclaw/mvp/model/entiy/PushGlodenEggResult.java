/*
 * Read-only pair of name and cover strings, null unless filled by reflection.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class PushGlodenEggResult {

    private String name;
    private String cover;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
