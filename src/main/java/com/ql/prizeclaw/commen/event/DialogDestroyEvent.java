/*
 * Event with no payload beyond the code inherited from BaseEvent.
 */
package com.ql.prizeclaw.commen.event;

public class DialogDestroyEvent extends BaseEvent {
    public DialogDestroyEvent() {
    }

    public DialogDestroyEvent(String code) {
        super(code);
    }
}
