/*
 * Event with a code and an int flag. The code-only constructor leaves the flag at 0.
 */
package com.ql.prizeclaw.commen.event;

/**
 * 列表刷新事件，flag 为需要刷新的类型
 */
public class ListRefreshEvent extends BaseEvent {
    private int flag;

    public ListRefreshEvent(String code) {
        super(code);
    }

    public ListRefreshEvent(String code, int flag) {
        super(code);
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
