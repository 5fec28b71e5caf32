// Stand-in for the Tencent live player (not served here): no video; it shows a placeholder and reports that play began.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * There is no stream: the view, config, render mode, decoding, pause and mute settings change
 * nothing. startPlay posts PLAY_EVT_PLAY_BEGIN on the main Looper, so a listener set right after
 * the call (as the game screens do) still gets it; stopPlay cancels a begin not yet reported.
 */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable playBegin = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
            }
        }
    };
    private ITXLivePlayListener listener;

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void startPlay(String url, int playType) {
        mainHandler.removeCallbacks(playBegin);
        mainHandler.post(playBegin);
    }

    public void stopPlay(boolean clearLastFrame) {
        mainHandler.removeCallbacks(playBegin);
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setRenderMode(int mode) {
    }

    public void enableHardwareDecode(boolean enable) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void setMute(boolean mute) {
    }
}
