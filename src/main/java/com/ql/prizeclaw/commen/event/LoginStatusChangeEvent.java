/*
 * Event with no payload beyond the code inherited from BaseEvent.
 */
package com.ql.prizeclaw.commen.event;

public class LoginStatusChangeEvent extends BaseEvent {
    public LoginStatusChangeEvent() {
    }

    public LoginStatusChangeEvent(String code) {
        super(code);
    }
}
