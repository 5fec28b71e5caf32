/*
 * Base contract for the video-backed game views; the WWJ, Halloween and golden-egg views extend
 * it. Most methods are void callbacks for playback, loading, chat, share and result events.
 * isVideoPlaying, isVideoMuted and isVideoReady are the three queries that return state.
 */
package com.ql.prizeclaw.playmodule.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.ChatBean;
import com.ql.prizeclaw.mvp.model.bean.ShareConfig;
import com.ql.prizeclaw.mvp.model.entiy.RepairProblem;

import java.util.List;

public interface IVideoGameView extends IBaseView {

    void onVideoReady();
    boolean isVideoPlaying();
    boolean isVideoMuted();
    void showVideoResult(BaseBean baseBean, int requestCode);
    void showVideoMessage(String title, String content, int status);
    /**
     * WawaGamePresenter passes the raw response code here, -2006 on both room entry and game
     * start.
     */
    void showVideoCoins(int exchangeCode);
    void showVideoCount(int current, int total);
    void showRepairProblems(List<RepairProblem> repairProblems);
    void showShareDialog(ShareConfig shareConfig);
    void showVideoError(String content);
    void hideVideoLoading();
    void onVideoPaused();
    void updateVideoTime(long duration);
    void onVideoStarted();
    void onVideoStopped();
    void onVideoError();
    void showChatMessages(List<ChatBean> chatBeanList);
    void showVideoLoading();

    void onVideoEnded();
    void appendChatMessages(List<ChatBean> chatBeanList);
    void onVideoRetry();
    boolean isVideoReady();
    void onVideoResume();
}
