package com.ql.prizeclaw.mvp.model.Impl;

import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.mvp.model.MachineStatusModel;

import io.reactivex.Observer;

/**
 * Machine status reports. Each method passes one Api service call built from userId to
 * Api.subscribe2 along with the observer.
 */
public class MachineStatusModelImpl implements MachineStatusModel {

    @Override
    public void requestMachineOnline(int userId, int roomId, Observer observer) {
        Api.subscribe2(Api.getService().getPusherRoomStatus(userId), observer);
    }

    @Override
    public void requestMachineOffline(int userId, int roomId, Observer observer) {
        Api.subscribe2(Api.getService().getHalloweenRoomStatus(userId), observer);
    }

    @Override
    public void requestMachineFault(int userId, int roomId, Observer observer) {
        Api.subscribe2(Api.getService().getBallRoomStatus(userId), observer);
    }

    @Override
    public void requestMachineHeartbeat(int userId, int roomId, Observer observer) {
        Api.subscribe2(Api.getService().getCatcherRoomStatus(userId), observer);
    }
}
