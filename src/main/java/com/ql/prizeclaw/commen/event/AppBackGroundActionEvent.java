/*
 * Event with a code and a background flag, both fixed at construction and exposed only through
 * getters.
 */
package com.ql.prizeclaw.commen.event;

/**
 * 应用前后台切换事件，isEnterBack 为 true 表示进入后台
 */
public class AppBackGroundActionEvent extends BaseEvent {
    private boolean isEnterBack;

    public AppBackGroundActionEvent(String code, boolean isEnterBack) {
        super(code);
        this.isEnterBack = isEnterBack;
    }

    public boolean getIsEnterBack() {
        return isEnterBack;
    }
}
