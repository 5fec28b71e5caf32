/*
 * Event pairing a code with a ticket use flag that is set once in the constructor and read through
 * its getter.
 */
package com.ql.prizeclaw.commen.event;

/**
 * 预约券使用状态变化事件
 */
public class BookMachineTicketChangeEvent extends BaseEvent {
    private int ticket_use_flag;

    public BookMachineTicketChangeEvent(String code, int ticket_use_flag) {
        super(code);
        this.ticket_use_flag = ticket_use_flag;
    }

    public int getTicket_use_flag() {
        return ticket_use_flag;
    }
}
