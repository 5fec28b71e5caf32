/*
 * Drives a game room whose moves are posted to the catcher/game/control endpoint. Room, player,
 * start, appeal and finish requests go through the model made in createGameModel, and their
 * results are pushed into the IWWJGameView. Moves from requestMove have repeats dropped and are
 * queued. A background executor then posts them one at a time as blocking HTTP calls, and
 * queueIdle keeps a single drain chain running. The canStart and appealPending flags block a
 * second start or appeal until the pending request answers. destroy shuts the executor down, so no
 * new moves can be submitted afterwards.
 */
package com.ql.prizeclaw.playmodule.mvp.presenter;

import android.content.SharedPreferences;

import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.engine.http.OkhttpApiClient;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.mvp.model.BaseGameModel;
import com.ql.prizeclaw.mvp.model.IWWJGameModel;
import com.ql.prizeclaw.mvp.model.Impl.WWJGameModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.SettingBean;
import com.ql.prizeclaw.mvp.model.bean.ShareConfig;
import com.ql.prizeclaw.mvp.model.entiy.GamePlayerInfo;
import com.ql.prizeclaw.mvp.model.entiy.GameWWJRoomData;
import com.ql.prizeclaw.mvp.model.entiy.GameWWJStartGameInfo;
import com.ql.prizeclaw.playmodule.mvp.view.IWWJGameView;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class WawaGamePresenter extends BaseGamePresenter implements IWawajiPresenter {

    private IWWJGameModel wawaModel;

    private IWWJGameView gameView;

    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;

    /**
     * Starts true. submitAppeal clears it while an appeal request is in flight, and either
     * callback sets it back, so repeated taps send one request.
     */
    private boolean appealPending = true;
    /**
     * Pending actions in request order. The drain task reads index 0, sends it and only then
     * removes it, so a move stays in the queue until its request returns.
     */
    private List<String> moveQueue = new CopyOnWriteArrayList<>();
    /**
     * There are two threads, but each drain task holds the moveQueue lock for its whole run, so
     * moves are still sent one at a time.
     */
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);

    /**
     * True when no drain task is scheduled. The caller that flips it from true to false with
     * compareAndSet owns starting the next drain, which keeps a single chain of tasks.
     */
    private AtomicBoolean queueIdle = new AtomicBoolean(true);
    /**
     * Holds the last action passed to requestMove, whether it was queued or not. Because it starts
     * as stop, a first stop request is not queued.
     */
    private String lastMove = "stop";

    public WawaGamePresenter(IWWJGameView view, int gameId) {
        super(view, gameId);
        gameView = view;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (executor != null && !executor.isShutdown()) {
            // shutdown lets drain tasks already submitted finish but rejects later submits, so
            // requestMove must not be called after destroy.
            executor.shutdown();
        }
    }

    @Override
    public BaseGameModel createGameModel() {
        // wawaModel is assigned only here, and every fetch in this presenter goes through it.
        wawaModel = new WWJGameModelImpl();
        return wawaModel;
    }

    // Sends the queued control actions one by one on the executor, in request order
    public void processMoveQueue() {
        // Each call submits one task. A task sends at most one move and resubmits itself while
        // items remain, so a burst of moves becomes a chain of tasks.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (moveQueue) {
                        if (moveQueue.size() == 0) {
                            // Marking idle before the recheck matters. A move added by requestMove
                            // while queueIdle was still false would otherwise sit unsent, because
                            // that caller's compareAndSet failed.
                            queueIdle.set(true);
                            if (moveQueue.size() > 0 && queueIdle.compareAndSet(true, false)) {
                                processMoveQueue();
                            }
                        } else {
                            String move = moveQueue.get(0);
                            // sendControl blocks on the network, so the next move waits for this
                            // one's response. An IOException is caught inside sendControl, and the
                            // move is still removed.
                            sendControl(move);
                            moveQueue.remove(0);
                            if (moveQueue.size() > 0) {
                                processMoveQueue();
                            } else {
                                queueIdle.set(true);
                                if (moveQueue.size() > 0 && queueIdle.compareAndSet(true, false)) {
                                    processMoveQueue();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override// 玩家进入房间，更新抓娃娃房间信息
    public void enterRoom(int roomId) {
        NetworkObserver observer = new NetworkObserver<BaseBean<GameWWJRoomData>>() {
            @Override
            public void onFailure(BaseBean obj) {
                // -2006 goes to showVideoCoins with the code itself, and any other failure is
                // passed whole to showError.
                if (obj.getC() == -2006) {
                    gameView.showVideoCoins(obj.getC());
                }else {
                    gameView.showError(obj);
                }

            }

            @Override
            public void onSuccess(BaseBean<GameWWJRoomData> d) {

                // Only the first successful response joins the group, loads room info and resets
                // the chat list for the room's im value. Later responses only refresh the doll and
                // room display below.
                if(initialJoin){
                    initialJoin = false;
                    joinGroup(d.getD().getRoom_info().getBusid(), d.getD().getRoom_info().getIm());
                    loadRoomInfo(d.getD().getRoom_info().getIm());

                    resetChatList(d.getD().getRoom_info().getIm());
                }
                gameView.showDollInfo(d.getD().getDoll_info());
                gameView.showRoomData(d.getD());

            }
        };
        wawaModel.getRoomInfo(roomId,observer);
        addDisposable(observer);
    }

    public void sendControl(String control) {
        // Posts the roomId set by startGame, the optid from requestMove and the action as form
        // fields, synchronously on the calling thread, so this must not run on the main thread.
        // The response body is read and discarded.
        String url = AppControlManager.getApiBaseUrl() + "catcher/game/control";

        FormBody requestBody = new FormBody.Builder()
                .add("dmid",String.valueOf(roomId))
                .add("optid",String.valueOf(optionId))
                .add("action",control)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = OkhttpApiClient.getClient().newCall(request);
        try {
            Response response = call.execute();
            response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override//分享游戏
    public void shareGame(int gameId) {
        // Two editors on the same file are committed in turn. commit writes synchronously, so the
        // stored id, subject and type are saved before the dialog opens.
        SharedPreferences.Editor editor = PreferencesUtils.getEditor("other_info_file");
        editor.putInt("share_game_id", gameId);
        editor.commit();
        SharedPreferences.Editor editor1 = PreferencesUtils.getEditor("other_info_file");
        editor1.putInt("share_subject", 2);
        editor1.putInt("share_game_type", 3);
        editor1.commit();
        ShareConfig shareConfig = new ShareConfig();
        shareConfig.setStatus(4);
        shareConfig.setGameId(gameId);
        shareConfig.setSubject(3);
        shareConfig.setGame_type(3);
        shareConfig.setShareType(String.valueOf(2));
        gameView.showShareDialog(shareConfig);
    }

    @Override
    public void onSettingsLoaded(SettingBean setting) {

    }

    @Override
    public void loadPlayerInfo(int gameId) {
        NetworkObserver observer = new NetworkObserver<BaseBean<GamePlayerInfo>>() {
            @Override
            public void onFailure(BaseBean obj) {
                gameView.showError(obj);
            }

            @Override
            public void onSuccess(BaseBean<GamePlayerInfo> d) {
                gameView.showPlayerInfo(d.getD());
            }
        };
        wawaModel.getPlayerInfo(gameId,observer);
        addDisposable(observer);
    }

    @Override
    public void startGame(int gameId) {
        // canStart blocks a second start until this one answers, and both callbacks set it back to
        // true.
        if (!canStart) {
            return;
        }
        // The gameId becomes roomId here, and sendControl later posts it as dmid.
        roomId = gameId;
        canStart = false;

        NetworkObserver observer = new NetworkObserver<BaseBean<GameWWJStartGameInfo>>() {
            @Override
            public void onFailure(BaseBean obj) {
                canStart = true;
                // Each listed code gets its own view reaction, and only -2004 triggers two calls.
                // Codes not listed fall back to showError.
                if (obj.getC() == -2003) {
                    gameView.showVideoResult(obj, 3);
                } else if (obj.getC() == -2004) {
                    gameView.showStartFailed();
                    gameView.showError(obj);
                } else if (obj.getC() == -2006) {
                    gameView.showVideoCoins(obj.getC());
                } else {
                    gameView.showError(obj);
                }
            }

            @Override
            public void onSuccess(BaseBean<GameWWJStartGameInfo> d) {
                gameView.showStartGame(d.getD());
                canStart = true;
            }
        };

        wawaModel.startGame(gameId,observer);
        addDisposable(observer);

    }


    @Override
    public void requestMove(int gameId, int punishSpeed, String control) {
        // sendControl posts the game's optid, which the room passes here.
        optionId = punishSpeed;

        // Consecutive duplicates are dropped. Requests left, left, stop queue only left and stop,
        // since the second left matches lastMove.
        if (!lastMove.equals(control)) {
            TLog.logObject("----------->> add requestMove: " + control);
            moveQueue.add(control);
        }

        lastMove = control;

        // Only the caller that flips queueIdle from true to false starts a drain. While a drain is
        // running, it picks up newly added moves itself.
        if (queueIdle.compareAndSet(true, false)) {
            processMoveQueue();
        }
    }

    @Override//设备故障申诉
    public void submitAppeal(int roomId, int appeaId, String remark) {

        if (!appealPending) {
            return;
        }

        appealPending = false;

        NetworkObserver observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean baseBean) {
                appealPending = true;
            }

            @Override
            public void onSuccess(BaseBean<Object> d) {
                appealPending = true;
                gameView.onAppealSent();
            }

        };
        wawaModel.controlCatcherGame(roomId,appeaId,remark,observer);
        addDisposable(observer);
    }

    @Override
    public void setGameFlag(int gameId, boolean playing) {

        NetworkObserver observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean obj) {
                gameView.showError(obj);
                gameView.setLoadingVisible(playing);
            }

            @Override
            public void onSuccess(BaseBean<Object> d) {
                gameView.setLoadingVisible(playing);
            }
        };

        // finishGame is sent whatever playing is. The flag only sets the loading indicator, which
        // happens on both success and failure.
        wawaModel.finishGame(gameId,observer);
        addDisposable(observer);
    }
}
