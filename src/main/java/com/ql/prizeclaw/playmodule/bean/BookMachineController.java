/*
 * Mutable state holder for a book-machine session. It keeps the ticket list, the ticket in use,
 * consume counters, timestamps, the active flag, an optional CountDownTimer and the final
 * BookMachineConsumeResult. It does no work of its own: callers drive it by calling setters,
 * filtering tickets with getAvailableTickets, dropping them with removeFirstTicket, and stopping
 * the timer with cancelTimer.
 */
package com.ql.prizeclaw.playmodule.bean;

import android.os.CountDownTimer;

import com.ql.prizeclaw.mvp.model.entiy.BookMachineTicket;

import java.util.ArrayList;
import java.util.List;

public class BookMachineController {

    /**
     * Used only to derive the timeout: 17 * 1000 = 17000 ms from getTimeoutMillis.
     */
    private static final int MAX_TICKET_COUNT = 17;
    public int maxCount = 20;
    private int consumeCount = 0;

    private CountDownTimer countDownTimer;
    /**
     * Starts as an empty list, so getAvailableTickets and removeFirstTicket work before setTickets
     * is ever called.
     */
    private List<BookMachineTicket> tickets = new ArrayList<>();

    private boolean active;
    private BookMachineTicket currentTicket;
    private long lastTime;
    private long startTime;
    private BookMachineConsumeResult consumeResult;

    public void setConsumeResult(BookMachineConsumeResult consumeResult) {
        this.consumeResult = consumeResult;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public List<BookMachineTicket> getTickets() {
        return tickets;
    }

    public long getLastTime() {
        return lastTime;
    }

    public BookMachineConsumeResult getConsumeResult() {
        return consumeResult;
    }

    public BookMachineTicket getCurrentTicket() {
        return currentTicket;
    }

    /**
     * Returns a new list on each call holding only tickets whose status is 0, in their original
     * order; an empty or all-used ticket list yields an empty list.
     */
    public List<BookMachineTicket> getAvailableTickets() {
        List<BookMachineTicket> list = new ArrayList<>();
        for (int i = 0; i < tickets.size(); i++) {
            BookMachineTicket ticket = tickets.get(i);
            if (ticket.getStatus() == 0) {
                list.add(ticket);
            }
        }
        return list;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Does nothing on an empty list, so it never throws IndexOutOfBoundsException. It does not
     * check the removed ticket's status.
     */
    public void removeFirstTicket() {
        if (tickets.size() > 0) {
            tickets.remove(0);
        }
    }

    public int getTimeoutMillis() {
        return MAX_TICKET_COUNT * 1000;
    }

    /**
     * The field is set to null after cancelling, so repeated calls are harmless no-ops.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }


    public int getConsumeCount() {
        return consumeCount;
    }

    /**
     * The given list is stored as is rather than copied, so later removeFirstTicket calls also
     * change the caller's list; passing null would break getAvailableTickets and
     * removeFirstTicket.
     */
    public void setTickets(List<BookMachineTicket> tickets) {
        this.tickets = tickets;
    }

    public void setConsumeCount(int consumeCount) {
        this.consumeCount = consumeCount;
    }

    public void setCurrentTicket(BookMachineTicket currentTicket) {
        this.currentTicket = currentTicket;
    }

    /**
     * Only stores the reference so cancelTimer can stop it later; an earlier timer held here is
     * replaced without being cancelled.
     */
    public void setCountDownTimer(CountDownTimer countDownTimer) {
        this.countDownTimer = countDownTimer;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
