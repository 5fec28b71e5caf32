/*
 * Event with no payload beyond the code inherited from BaseEvent.
 */
package com.ql.prizeclaw.commen.event;

public class AcountInfoChangeEvent extends BaseEvent {
    public AcountInfoChangeEvent() {
    }

    public AcountInfoChangeEvent(String code) {
        super(code);
    }
}
