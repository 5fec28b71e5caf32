package com.ql.prizeclaw.mvp.model.entiy;

/**
 * Read-only cash history row: text, time, an int type and a fractional cash amount.
 */
public class CashRecord {

    private String content;
    private long create_time;
    private int type;
    private double cash;

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getType() {
        return type;
    }

    public double getCash() {
        return cash;
    }
}
