package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;

/**
 * Room status check before entering a game: onStartGame echoes the checked room, game type and
 * list position; showMaintenanceTips gets the error code of a room under maintenance (-2006).
 */
public interface IRoomStatusView extends IBaseView {
    void onStartGame(int roomId, int gameType, int position);

    void showMaintenanceTips(int code);
}
