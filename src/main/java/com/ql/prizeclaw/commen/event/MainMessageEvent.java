/*
 * Event with no payload beyond the code inherited from BaseEvent.
 */
package com.ql.prizeclaw.commen.event;

public class MainMessageEvent extends BaseEvent {
    public MainMessageEvent() {
    }

    public MainMessageEvent(String code) {
        super(code);
    }
}
