/*
 * Event with no payload beyond the code inherited from BaseEvent.
 */
package com.ql.prizeclaw.commen.event;

public class UserBalanceChangeEvent extends BaseEvent {
    public UserBalanceChangeEvent() {
    }

    public UserBalanceChangeEvent(String code) {
        super(code);
    }
}
