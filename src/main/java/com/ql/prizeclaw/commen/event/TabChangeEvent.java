/*
 * Event whose tab index is set after construction through setTabIndex and reads 0 until then.
 */
package com.ql.prizeclaw.commen.event;

/**
 * 主页 tab 切换事件
 */
public class TabChangeEvent extends BaseEvent {
    private int tabIndex;

    public TabChangeEvent() {
    }

    public TabChangeEvent(String code) {
        super(code);
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
