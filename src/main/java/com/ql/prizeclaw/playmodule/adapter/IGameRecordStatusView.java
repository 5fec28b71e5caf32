/*
 * Lets the record list switch appeal mode on or off and read the current mode.
 */
package com.ql.prizeclaw.playmodule.adapter;

/**
 * 游戏记录列表的申诉模式：开启后未申诉的记录显示申诉按钮
 */
public interface IGameRecordStatusView {

    void setActiveStatus(boolean active);

    boolean isActive();
}
