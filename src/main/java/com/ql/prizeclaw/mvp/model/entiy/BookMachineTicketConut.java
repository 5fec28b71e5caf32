package com.ql.prizeclaw.mvp.model.entiy;

/**
 * Single-field answer holding a ticket count, which is 0 until filled.
 */
public class BookMachineTicketConut {

    private int count;

    public int getCount() {
        return count;
    }
}
