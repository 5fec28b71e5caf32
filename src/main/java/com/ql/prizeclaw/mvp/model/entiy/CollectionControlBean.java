/*
 * Wraps a single int, hero_button, readable only through its getter.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class CollectionControlBean {

    private int hero_button;

    public int getHero_button() {
        return hero_button;
    }
}
