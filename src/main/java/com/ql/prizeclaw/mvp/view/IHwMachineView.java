/*
 * View contract that receives the GameRoomInfo list of rooms to display.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.GameRoomInfo;

import java.util.List;

public interface IHwMachineView extends IBaseView {
    void showRoomList(List<GameRoomInfo> roomInfos);
}
