/*
 * Event with no payload beyond the code inherited from BaseEvent.
 */
package com.ql.prizeclaw.commen.event;

public class HomeMessageEvent extends BaseEvent {
    public HomeMessageEvent() {
    }

    public HomeMessageEvent(String code) {
        super(code);
    }
}
