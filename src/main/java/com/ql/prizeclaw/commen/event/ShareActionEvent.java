/*
 * Event with no payload beyond the code inherited from BaseEvent.
 */
package com.ql.prizeclaw.commen.event;

public class ShareActionEvent extends BaseEvent {
    public ShareActionEvent() {
    }

    public ShareActionEvent(String code) {
        super(code);
    }
}
