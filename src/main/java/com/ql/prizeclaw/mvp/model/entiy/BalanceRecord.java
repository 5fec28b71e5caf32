/*
 * Read-only row of the balance history. Each currency amount is paired with its own *_type flag,
 * so a single row can show a gain in one currency and a spend in another.
 */
package com.ql.prizeclaw.mvp.model.entiy;

/**
 * One balance flow row. A *_type of 2 is a gain and 1 a spend.
 */
public class BalanceRecord {

    private String content;
    /**
     * A long timestamp whose unit is not fixed by this class.
     */
    private long create_time;
    private int gold;
    private int gold_type;
    /**
     * Spent gold has a type flag of its own, separate from gold_type.
     */
    private int cost_gold;
    private int cost_gold_type;
    private int score;
    private int score_type;
    private int diamonds;
    private int diamond_type;
    /**
     * The only fractional amount, so cash is a double while the others are ints.
     */
    private double cash;
    private int cash_type;

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getGold() {
        return gold;
    }

    public int getGold_type() {
        return gold_type;
    }

    public int getCost_gold() {
        return cost_gold;
    }

    public int getCost_gold_type() {
        return cost_gold_type;
    }

    public int getScore() {
        return score;
    }

    public int getScore_type() {
        return score_type;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public int getDiamond_type() {
        return diamond_type;
    }

    public double getCash() {
        return cash;
    }

    public int getCash_type() {
        return cash_type;
    }
}
