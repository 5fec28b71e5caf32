/*
 * Event with no payload beyond the code inherited from BaseEvent.
 */
package com.ql.prizeclaw.commen.event;

public class HomeViewDialogEvent extends BaseEvent {
    public HomeViewDialogEvent() {
    }

    public HomeViewDialogEvent(String code) {
        super(code);
    }
}
