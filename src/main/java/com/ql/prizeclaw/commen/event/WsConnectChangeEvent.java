/*
 * Event with no payload beyond the code inherited from BaseEvent.
 */
package com.ql.prizeclaw.commen.event;

public class WsConnectChangeEvent extends BaseEvent {
    public WsConnectChangeEvent() {
    }

    public WsConnectChangeEvent(String code) {
        super(code);
    }
}
