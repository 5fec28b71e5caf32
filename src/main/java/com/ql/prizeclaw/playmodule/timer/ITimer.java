/*
 * Timer presenter contract; TimerPresenter treats setTime's first three arguments as seconds,
 * despite their names.
 */
package com.ql.prizeclaw.playmodule.timer;

import com.ql.prizeclaw.commen.base.IBasePresenter;

public interface ITimer extends IBasePresenter {

    void setTime(long currTimeMillis, long finishTimeMillis, long secondMillis, boolean flag);

    void resume();

    void stop();
}
