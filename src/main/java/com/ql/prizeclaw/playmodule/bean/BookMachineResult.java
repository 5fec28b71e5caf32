/*
 * A plain holder that lets the used ticket and the start response travel together as one value;
 * both fields stay null until they are set.
 */
package com.ql.prizeclaw.playmodule.bean;

import com.ql.prizeclaw.mvp.model.entiy.BookMachineTicket;
import com.ql.prizeclaw.mvp.model.entiy.GamePushStartBean;

/**
 * 使用包机券开始 (或续用) 的结果：用掉的券和开始游戏的回答
 */
public class BookMachineResult {

    private BookMachineTicket ticket;
    private GamePushStartBean startBean;

    public BookMachineTicket getTicket() {
        return ticket;
    }

    public void setTicket(BookMachineTicket ticket) {
        this.ticket = ticket;
    }

    public GamePushStartBean getStartBean() {
        return startBean;
    }

    public void setStartBean(GamePushStartBean startBean) {
        this.startBean = startBean;
    }
}
