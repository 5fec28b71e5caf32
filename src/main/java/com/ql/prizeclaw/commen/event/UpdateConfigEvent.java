/*
 * Event with no payload beyond the code inherited from BaseEvent.
 */
package com.ql.prizeclaw.commen.event;

public class UpdateConfigEvent extends BaseEvent {
    public UpdateConfigEvent() {
    }

    public UpdateConfigEvent(String code) {
        super(code);
    }
}
