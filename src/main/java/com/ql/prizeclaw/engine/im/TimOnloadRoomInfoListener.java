package com.ql.prizeclaw.engine.im;

/**
 * 加载IM房间信息的回调
 */
public interface TimOnloadRoomInfoListener {

    /**
     * @param memberCount 房间人数，加载失败时为0
     */
    void onMemberCountLoaded(int memberCount);
}
