/*
 * Carries only a code, and its only constructor requires one.
 */
package com.ql.prizeclaw.commen.event;

/**
 * 更新服务事件（重新下载 / 安装安装包）
 */
public class UpdateAppEvent extends BaseEvent {
    public UpdateAppEvent(String code) {
        super(code);
    }
}
