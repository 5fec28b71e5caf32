package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.mvp.model.entiy.BookMachineTicketMessage;

/**
 * Book machine ticket pop-up message view; a failed load arrives as null.
 */
public interface IBookMachineTicketMessageView {
    void onBookTicketMessage(BookMachineTicketMessage message);
}
