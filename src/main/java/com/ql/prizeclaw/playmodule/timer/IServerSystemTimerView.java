/*
 * View callback for the running count from ServerSystemTimerPresenter.
 */
package com.ql.prizeclaw.playmodule.timer;

public interface IServerSystemTimerView {

    void displayTime(long time);
}
