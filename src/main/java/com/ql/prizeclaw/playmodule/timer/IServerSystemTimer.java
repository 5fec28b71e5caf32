/*
 * Presenter contract for a per-second counter that starts from a given count.
 */
package com.ql.prizeclaw.playmodule.timer;

import com.ql.prizeclaw.commen.base.IBasePresenter;

public interface IServerSystemTimer extends IBasePresenter{

    void resume();

    void stop();

    void start(int second);
}
