/*
 * View callback for the remaining time from HandUpTimerPresenter's countdown.
 */
package com.ql.prizeclaw.playmodule.timer;

public interface IHandIpTimerView {

    /**
     * Gets milliseconds, zero or negative when the countdown ends.
     */
    void showRemaining(long remainingMillis);
}
