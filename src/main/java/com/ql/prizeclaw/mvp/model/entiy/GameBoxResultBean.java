package com.ql.prizeclaw.mvp.model.entiy;

/**
 * Holds a single gold award amount, which is 0 until filled.
 */
public class GameBoxResultBean {

    private int award_gold;

    public int getAward_gold() {
        return award_gold;
    }
}
