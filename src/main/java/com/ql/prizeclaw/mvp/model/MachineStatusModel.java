package com.ql.prizeclaw.mvp.model;

import io.reactivex.Observer;

/**
 * 机器状态查询：按游戏类型分别请求房间状态
 */
public interface MachineStatusModel {
    void requestMachineOnline(int userId, int roomId, Observer observer);

    void requestMachineOffline(int userId, int roomId, Observer observer);

    void requestMachineFault(int userId, int roomId, Observer observer);

    void requestMachineHeartbeat(int userId, int roomId, Observer observer);
}
