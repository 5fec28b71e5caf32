/*
 * Declares one status request per machine kind. Each takes a room id and a game type and passes
 * the reply to the Observer, so callers must pick the method that matches the room's machine.
 */
package com.ql.prizeclaw.mvp.model;

import io.reactivex.Observer;

/**
 * 机器状态查询：按游戏类型分别请求房间状态
 */
public interface MachineStatusModel {
    void requestPusherRoomStatus(int roomId, int gameType, Observer observer);

    void requestHalloweenRoomStatus(int roomId, int gameType, Observer observer);

    void requestBallRoomStatus(int roomId, int gameType, Observer observer);

    void requestCatcherRoomStatus(int roomId, int gameType, Observer observer);
}
