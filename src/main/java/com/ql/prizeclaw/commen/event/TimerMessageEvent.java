/*
 * Takes count as the first constructor argument and code as the second. Both are fixed after
 * construction.
 */
package com.ql.prizeclaw.commen.event;

/**
 * 倒计时事件，count 为剩余秒数
 */
public class TimerMessageEvent extends BaseEvent {
    private long count;

    public TimerMessageEvent(long count, String code) {
        super(code);
        this.count = count;
    }

    public long getCount() {
        return count;
    }
}
