/*
 * Receives book machine ticket counts plus the source value, letting one view tell several
 * requests apart.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.BookMachineTicketConut;

/**
 * 包机券数量 (pusher/roll/nums)；source 为请求来源，原样带回
 */
public interface IBookMachineTicketConfigView extends IBaseView {
    void showBookMachineTickets(BookMachineTicketConut data, int source);
}
