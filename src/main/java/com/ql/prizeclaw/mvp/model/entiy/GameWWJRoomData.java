/*
 * Pairs a GameRoomInfo with a GameWWDollInfo; either getter returns null if that part was never
 * filled.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class GameWWJRoomData {

    private GameRoomInfo room_info;
    private GameWWDollInfo doll_info;

    public GameRoomInfo getRoom_info() {
        return room_info;
    }

    public GameWWDollInfo getDoll_info() {
        return doll_info;
    }
}
