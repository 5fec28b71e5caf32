package com.ql.prizeclaw.playmodule.timer;

public interface ITimerView {

    /**
     * Called about every 10 ms on the main thread. The value may be zero or below on the last call.
     */
    void showRemainingTime(long remainingMillis);
}
