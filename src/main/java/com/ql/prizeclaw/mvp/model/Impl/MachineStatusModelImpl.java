/*
 * Asks the service for the current status of one room of a given game kind. Each method sends only
 * roomId. gameType is accepted to fit the interface but is not forwarded, so the method called,
 * not the argument, chooses the endpoint.
 */
package com.ql.prizeclaw.mvp.model.Impl;

import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.mvp.model.MachineStatusModel;

import io.reactivex.Observer;

public class MachineStatusModelImpl implements MachineStatusModel {

    @Override
    public void requestPusherRoomStatus(int roomId, int gameType, Observer observer) {
        Api.subscribe2(Api.getService().getPusherRoomStatus(roomId), observer);
    }

    @Override
    public void requestHalloweenRoomStatus(int roomId, int gameType, Observer observer) {
        Api.subscribe2(Api.getService().getHalloweenRoomStatus(roomId), observer);
    }

    @Override
    public void requestBallRoomStatus(int roomId, int gameType, Observer observer) {
        Api.subscribe2(Api.getService().getBallRoomStatus(roomId), observer);
    }

    @Override
    public void requestCatcherRoomStatus(int roomId, int gameType, Observer observer) {
        Api.subscribe2(Api.getService().getCatcherRoomStatus(roomId), observer);
    }
}
