package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.IBasePresenter;

/**
 * Checks a room's status by game type (1 catcher, 2 pusher, 3 pinball, 4 halloween) before the
 * game is opened; position is handed back to the view.
 */
public interface IRoomStatusPresenter extends IBasePresenter {
    void requestRoomStatus(int roomId, int gameType, int position);
}
