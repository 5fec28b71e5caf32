/*
 * Coordinates the app's real-time messaging over two channels: a WebSocket client for server push
 * notifications and a TIM group client for chat and room membership. A lazily created singleton
 * serves as listener for both. WebSocket text is parsed into a WsMes and routed by its subject to
 * a global or room dispatcher, which turns classify codes into events posted through EventProxy;
 * TIM text becomes a TIMMessageBean routed by userAction. WebSocket status changes switch between
 * a 20-second heartbeat while connected and a 3-second reconnect poll otherwise. The static
 * stopped flag, set by init and cleared by connect, makes both timers skip their work.
 */
package com.ql.prizeclaw.engine.im;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ql.prizeclaw.MyLocalLogHelp;
import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.event.GameMessageEvent;
import com.ql.prizeclaw.commen.event.HomeMessageEvent;
import com.ql.prizeclaw.commen.event.HuopinMessageEvent;
import com.ql.prizeclaw.commen.event.MachiceStatusChangeEvent;
import com.ql.prizeclaw.commen.event.WsConnectChangeEvent;
import com.ql.prizeclaw.commen.utils.NetUtil;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.engine.im.tim.TIMClientManager;
import com.ql.prizeclaw.engine.im.websocket.WebSockClient;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.bean.ApiInfo;
import com.ql.prizeclaw.mvp.model.bean.IMCommand;
import com.ql.prizeclaw.mvp.model.bean.RoomContent;
import com.ql.prizeclaw.mvp.model.bean.TIMMessageBean;
import com.ql.prizeclaw.mvp.model.bean.WsMes;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.PostPusherHeroRecordPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ImManager implements WebSockClient.ServerListener, TimListener {
    /**
     * Set by init and cleared by connect; while true, heartbeat and reconnect ticks do nothing.
     */
    private static volatile boolean stopped = false;
    /**
     * Volatile so the double-checked locking in getInstance never sees a half-built object.
     */
    private static volatile ImManager instance;
    /**
     * Each start method disposes the previous timer first, so at most one reconnect poll and one
     * heartbeat run at a time.
     */
    private Disposable reconnectDisposable;
    private Disposable heartbeatDisposable;
    private PostPusherHeroRecordPresenter heroRecordPresenter = new PostPusherHeroRecordPresenter();
    /**
     * Reset to 0 on every status change and counted up by reconnect ticks seen while connected.
     */
    private int reconnectCount;
    /**
     * Zero means the current user's id is not known yet; loadUserId fills it lazily.
     */
    public static int userId = 0;
    /**
     * Time of the last accepted connect attempt, used by connect to drop calls made within one
     * second of it.
     */
    private long lastConnectTime;

    private ImManager() {
        userId = loadUserId();
    }

    public static ImManager getInstance() {
        if (instance == null) {
            synchronized (ImManager.class) {
                if (instance == null)
                    instance = new ImManager();
            }
        }
        return instance;
    }

    /**
     * A nonzero cached id is returned as is; otherwise the cached user info is read, and if none
     * exists the id stays 0 so the next call tries again.
     */
    private int loadUserId() {
        if (userId != 0) {
            return userId;
        }
        UserInfo_ mUserinfo = new UserModelImpl().getCachedUserInfo();
        if (mUserinfo != null) {
            userId = mUserinfo.getUid();
        }
        return userId;
    }

    public static void resetUserId() {
        userId = 0;
    }

    /**
     * Forgets the user id, sets stopped and releases both the TIM and WebSocket clients. The
     * timers are not disposed here, so they keep ticking but skip their work until connect clears
     * the flag.
     */
    public static synchronized void init(Context context) {
        userId = 0;
        stopped = true;
        TIMClientManager.getInstance(context.getApplicationContext()).release();
        WebSockClient.getInstance().release();
    }

    /**
     * TIM connection callbacks are accepted but left empty; reconnection here is driven only by
     * WebSocket status.
     */
    @Override
    public void onTimConnected() {
    }

    @Override
    public void onTimFailure(Throwable e) {
    }

    @Override
    public void onTimError(int errCode) {
    }

    /**
     * 开启心跳任务
     */
    private void startHeartbeat() {
        // Disposing the old heartbeat first keeps a second connect event from doubling the
        // keepalive traffic.
        if (heartbeatDisposable != null) {
            heartbeatDisposable.dispose();
            heartbeatDisposable = null;
        }

        // Observable.interval runs on RxJava's computation scheduler and first fires 20 seconds
        // after subscription; each tick sends an empty text frame as a keepalive unless stopped is
        // set.
        heartbeatDisposable = Observable.interval(20, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                if (!stopped) {
                    TLog.logObjectWithLabel("wSocket"," ws send a empty  to server");
                    WebSockClient.getInstance().sendMessage("");
                }
            }
        });
    }

    public void disconnect() {
        WebSockClient.getInstance().cancelWebSocket();
    }

    public WebSockClient.ConnectionStatus getConnectionStatus() {
        return WebSockClient.getInstance().getConnectionStatus();
    }

    /**
     * Connects only when the client is neither CONNECTED nor CONNECTING; connect still applies its
     * one-second throttle.
     */
    public void connectIfDisconnected() {
        if (getInstance().getConnectionStatus() != WebSockClient.ConnectionStatus.CONNECTED
                && getInstance().getConnectionStatus() != WebSockClient.ConnectionStatus.CONNECTING) {
            connect();
        }
    }

    /**
     * Synchronized so concurrent disconnect callbacks cannot both create a poll and leave one
     * undisposed.
     */
    public synchronized void startReconnectTask() {
        try {
            if (reconnectDisposable != null) {
                reconnectDisposable.dispose();
                reconnectDisposable = null;
            }

            // Polls every 3 seconds, with each tick handled on the Android main thread.
            reconnectDisposable = Observable.interval(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {

                    if (!stopped) {
                        // While connecting or connected nothing is attempted. Each tick that finds
                        // the client CONNECTED increments reconnectCount; starting from 0, six
                        // such ticks bring it to 6, and the seventh sees 6 > 5 and disposes the
                        // poll.
                        if (getInstance().getConnectionStatus() == WebSockClient.ConnectionStatus.CONNECTING
                                || getInstance().getConnectionStatus() == WebSockClient.ConnectionStatus.CONNECTED) {
                            if (getInstance().getConnectionStatus() == WebSockClient.ConnectionStatus.CONNECTED) {
                                Log.e("wSocket", System.currentTimeMillis() + "  reConnetTask  " + "连接中... ");
                                if (reconnectCount > 5) {
                                    if (reconnectDisposable != null) {
                                        reconnectDisposable.dispose();
                                        reconnectDisposable = null;
                                    }
                                }
                                reconnectCount++;
                            }
                        } else {
                            // Any other status triggers connect when the network is available;
                            // without a network the tick only logs and the next tick retries.
                            Context context = AppContextIUtil.getContext();
                            if (NetUtil.isNetworkAvailable(context)) {
                                connect();
                            } else {
                                Log.e("wSocket", System.currentTimeMillis() + "  reConnetTask  " + "网络不可用 ");
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Setup errors are only printed; the reconnect poll may then not be running.
            e.printStackTrace();
        }
    }

    /**
     * Tells the server over the WebSocket that the user left room roomId, using a Gson-serialized
     * IMCommand with action "exit", then leaves the matching TIM group.
     */
    public void exitRoom(int roomId, String TimId) {
        IMCommand imCommand = new IMCommand();
        imCommand.setAction("exit");
        imCommand.setBusid(roomId);
        Gson gson = new Gson();
        String json = gson.toJson(imCommand);
        WebSockClient.getInstance().sendMessage(json);
        TIMClientManager.getInstance(AppContextIUtil.getContext()).quitRoomGroup(TimId);
    }

    public void releaseTim() {
        TIMClientManager.getInstance(AppContextIUtil.getContext()).clearLoginState();
    }


    /**
     * Mirrors exitRoom: sends an "entry" command for roomId over the WebSocket and joins the TIM
     * group TimId.
     */
    public void enterRoom(int roomId, String TimId) {
        IMCommand imCommand = new IMCommand();
        imCommand.setAction("entry");
        imCommand.setBusid(roomId);
        Gson gson = new Gson();
        String json = gson.toJson(imCommand);
        WebSockClient.getInstance().sendMessage(json);
        TIMClientManager.getInstance(AppContextIUtil.getContext()).joinRoomGroup(TimId);
    }


    public void sendToGlobalGroup(Context context, String message) {
        TIMClientManager.getInstance(context.getApplicationContext()).sendToGlobalGroup(message);
    }

    public void sendToRoom(Context context, String message) {
        TIMClientManager.getInstance(context.getApplicationContext()).sendToRoom(message);
    }

    /**
     * Does nothing while the socket URL is empty. A call made 1000 ms or less after the previous
     * accepted attempt is dropped: with an attempt at 5000 ms, a call at 5800 ms is ignored and
     * one at 6001 ms proceeds. An accepted attempt clears stopped, so both timers resume their
     * work.
     */
    public void connect() {
        if (!TextUtils.isEmpty(AppControlManager.getChatSocketUrl())) {
            if ((System.currentTimeMillis() - lastConnectTime) > 1000) {
                TLog.logObject(" wSocket prepare  connet...");
                stopped = false;
                lastConnectTime = System.currentTimeMillis();
                WebSockClient.getInstance().connect(this);
            }
        } else {
            TLog.logInfo(" wSocket prepare  connet.. websocket_domain ." + AppControlManager.getChatSocketUrl());
        }
    }

    /**
     * Logs in to TIM with this object as listener for the given group, which routes TIM messages
     * into onMessage(String, boolean).
     */
    public void addTimListener(Context context, String groupId) {
        TIMClientManager.getInstance(context.getApplicationContext()).login2(this, groupId);
    }

    /**
     * isRoom selects the room or global TIM dispatcher; a message that fails to parse or dispatch
     * is printed and dropped.
     */
    @Override
    public void onMessage(String message, boolean isRoom) {
        try {
            Gson gson = new Gson();
            TIMMessageBean timMessageBean = gson.fromJson(message, TIMMessageBean.class);
            if (isRoom) {
                dispatchRoomTimMessage(timMessageBean);
            } else {
                dispatchGlobalTimMessage(timMessageBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void addRoomMessageListener(Context context, String groupId, TimOnloadRoomMessageListener callback) {
        TIMClientManager.getInstance(context.getApplicationContext()).loadChatRecord(groupId, callback);
    }

    public void addRoomInfoListener(Context context, String groupId, TimOnloadRoomInfoListener callback) {
        TIMClientManager.getInstance(context.getApplicationContext()).loadRoomInfo(groupId, callback);
    }


    /**
     * Subject 0 is a global notification, any positive subject is a room notification, and -1
     * marks a parse failure from parseWsMes; other negative subjects are ignored. Exceptions from
     * parsing or dispatch are caught here and logged.
     */
    @Override
    public void onMessage(String message) {
        try {
            WsMes mes = parseWsMes(message);
            MyLocalLogHelp.logInfo("onNewMessage Info: Classify " + mes.getClassify() + " : Subject" + mes.getSubject());
            if (mes != null) {
                if (mes.getSubject() == 0) {//全局通知
                    dispatchGlobalMessage(mes, message);
                } else if (mes.getSubject() > 0) {//房间通知
                    dispatchRoomMessage(mes, message);
                } else if (mes.getSubject() == -1) {
                    TLog.logError("wSocket ImManager onNewMessage  解析出错");
                    MyLocalLogHelp.logInfo("onNewMessage Info(wSocket ImManager onNewMessage  解析出错):  Classify " + mes.getClassify() + " : Subject" + mes.getSubject());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLocalLogHelp.logInfo("onNewMessage Info(wSocket ImManager onNewMessage  解析出错): \n" + e.getMessage());
        }
    }

    /**
     * Subject and classify are read as strings and converted with Integer.parseInt. A JSON error
     * yields -1 for both, while a non-numeric value throws NumberFormatException, which is not
     * caught here and reaches the catch in onMessage.
     */
    private WsMes parseWsMes(String message) {
        WsMes mes = new WsMes();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(message);
            mes.setSubject(Integer.parseInt(jsonObject.getString("subject")));
            mes.setClassify(Integer.parseInt(jsonObject.getString("classify")));
            // A missing "data" field is replaced by "{}", so the dispatchers' Gson calls get an
            // empty object instead of failing.
            try {
                mes.setData(jsonObject.getString("data"));
            } catch (Exception e) {
                mes.setData("{}");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mes.setSubject(-1);
            mes.setClassify(-1);
        }

        return mes;
    }

    /**
     * 按 classify 分发房间消息
     */
    private void dispatchRoomMessage(WsMes mes, String message) {
        MyLocalLogHelp.logInfo("Socket onRecRoomMes : Classify " + mes.getClassify());
        GameMessageEvent gameMessageEvent = new GameMessageEvent();
        switch (mes.getClassify()) {
            case 2:
                gameMessageEvent.setCode("game_other_start_game");
                RoomContent gameRoom = new Gson().fromJson(mes.getData(), RoomContent.class);
                gameRoom.setAction(mes.getClassify());
                gameMessageEvent.setMessage(gameRoom);
                break;
            case 3:
                gameMessageEvent.setCode("game_other_finish_game");
                gameRoom = new Gson().fromJson(mes.getData(), RoomContent.class);
                gameRoom.setAction(mes.getClassify());
                gameMessageEvent.setMessage(gameRoom);
                break;
            // Golden-egg messages pass the whole WsMes instead of a parsed RoomContent.
            case 7://砸金蛋
                gameMessageEvent.setCode("user_action_activity_golden_egg");
                gameMessageEvent.setWsMes(mes);
                break;
            case 8:
                gameMessageEvent.setCode("game_other_hand_up_finish_game");
                gameRoom = new Gson().fromJson(mes.getData(), RoomContent.class);
                gameRoom.setAction(mes.getClassify());
                gameMessageEvent.setMessage(gameRoom);
                break;
            case 9:
                gameMessageEvent.setCode("game_other_cancle_hand_up_start_game");
                gameRoom = new Gson().fromJson(mes.getData(), RoomContent.class);
                gameRoom.setAction(mes.getClassify());
                gameMessageEvent.setMessage(gameRoom);
                break;
            // Besides posting the event, the raw message is reported when its uid matches the
            // current user. On a parse failure the raw message plus the error text is reported,
            // and since the code is already set, the event is still posted without a RoomContent.
            case 18:
                try {
                    gameMessageEvent.setCode("game_push_winning_show_btn");
                    gameRoom = new Gson().fromJson(mes.getData(), RoomContent.class);
                    gameRoom.setAction(mes.getClassify());
                    gameMessageEvent.setMessage(gameRoom);
                    if (heroRecordPresenter != null) {
                        if (loadUserId() == gameRoom.getUid()) {
                            heroRecordPresenter.reportHeroRecord(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (heroRecordPresenter != null) {
                        heroRecordPresenter.reportHeroRecord(message + " 错误信息： " + e.getMessage());
                    }
                }
                break;
            case 19:
                gameMessageEvent.setCode("game_hero_rank_new_message");
                gameRoom = new Gson().fromJson(mes.getData(), RoomContent.class);
                gameRoom.setAction(mes.getClassify());
                gameMessageEvent.setMessage(gameRoom);
                break;
        }
        if (gameMessageEvent.getCode() != null) {
            EventProxy.post(gameMessageEvent);
        }
    }

    /**
     * 按 classify 分发全局消息
     */
    private void dispatchGlobalMessage(WsMes mes, String message) {
        MyLocalLogHelp.logInfo("Socket onRecGlobalMes : Classify " + mes.getClassify());
        GameMessageEvent gameMessageEvent;
        MachiceStatusChangeEvent machiceStatusChangeEvent;
        switch (mes.getClassify()) {
            case 1:
                gameMessageEvent = new GameMessageEvent();
                gameMessageEvent.setCode("global_action_push_result_notinfication");
                RoomContent gameRoom = new Gson().fromJson(mes.getData(), RoomContent.class);
                gameRoom.setAction(mes.getClassify());
                gameMessageEvent.setMessage(gameRoom);
                EventProxy.post(gameMessageEvent);
                break;
            case 2:
            case 3:
            case 8:
            case 9:
                machiceStatusChangeEvent = new MachiceStatusChangeEvent();
                machiceStatusChangeEvent.setCode("game_update_machice_status");
                gameRoom = new Gson().fromJson(mes.getData(), RoomContent.class);
                gameRoom.setAction(mes.getClassify());
                machiceStatusChangeEvent.setRoomContent(gameRoom);
                EventProxy.post(machiceStatusChangeEvent);
                break;
            case 4:
                machiceStatusChangeEvent = new MachiceStatusChangeEvent();
                machiceStatusChangeEvent.setCode("global_machice_list_refresh_data");
                EventProxy.post(machiceStatusChangeEvent);
                break;
            case 5://弹珠
                gameMessageEvent = new GameMessageEvent();
                gameMessageEvent.setCode("global_action_pinball_result_notinfication");
                gameRoom = new Gson().fromJson(mes.getData(), RoomContent.class);
                gameRoom.setAction(mes.getClassify());
                gameMessageEvent.setMessage(gameRoom);
                EventProxy.post(gameMessageEvent);
                break;
            case 6:
                gameMessageEvent = new GameMessageEvent();
                gameMessageEvent.setCode("global_action_wwj_result_notinfication");
                gameRoom = new Gson().fromJson(mes.getData(), RoomContent.class);
                gameRoom.setAction(mes.getClassify());
                gameMessageEvent.setMessage(gameRoom);
                EventProxy.post(gameMessageEvent);
                break;
            // Classify 10 posts two events with the same code: a GameMessageEvent and a
            // MachiceStatusChangeEvent, each with its own freshly parsed RoomContent.
            case 10:
                gameMessageEvent = new GameMessageEvent();
                gameMessageEvent.setCode("global_action_hw_result_notinfication");
                gameRoom = new Gson().fromJson(mes.getData(), RoomContent.class);
                gameRoom.setAction(mes.getClassify());
                gameMessageEvent.setMessage(gameRoom);
                EventProxy.post(gameMessageEvent);
                machiceStatusChangeEvent = new MachiceStatusChangeEvent();
                machiceStatusChangeEvent.setCode("global_action_hw_result_notinfication");
                gameRoom = new Gson().fromJson(mes.getData(), RoomContent.class);
                gameRoom.setAction(mes.getClassify());
                machiceStatusChangeEvent.setRoomContent(gameRoom);
                EventProxy.post(machiceStatusChangeEvent);
                break;
            // The api_domain from the message is passed to Api.updateWebsocketDomain; no event is
            // posted.
            case 12://切换接口域名
                ApiInfo apiInfo = new Gson().fromJson(mes.getData(), ApiInfo.class);
                TLog.logInfo("changeApiDomain >> " + apiInfo.getApi_domain());
                Api.updateWebsocketDomain(apiInfo.getApi_domain());
                break;
            case 11://现金场
                gameMessageEvent = new GameMessageEvent();
                gameMessageEvent.setCode("global_action_cash_push_result_notinfication");
                gameRoom = new Gson().fromJson(mes.getData(), RoomContent.class);
                gameRoom.setAction(mes.getClassify());
                gameMessageEvent.setMessage(gameRoom);
                EventProxy.post(gameMessageEvent);
                break;
            case 14:
                HuopinMessageEvent huopinMessageEvent = new HuopinMessageEvent();
                huopinMessageEvent.setCode("activity_huopin_award_msg");
                huopinMessageEvent.setWsMes(mes);
                EventProxy.post(huopinMessageEvent);
                break;
            case 15://预约------捕获消息
                gameMessageEvent = new GameMessageEvent();
                gameMessageEvent.setCode("global_action_book_machine_push_result_notinfication");
                gameRoom = new Gson().fromJson(mes.getData(), RoomContent.class);
                gameRoom.setAction(mes.getClassify());
                gameMessageEvent.setMessage(gameRoom);
                EventProxy.post(gameMessageEvent);
                break;
            case 16://刷新主页 (榜单数据)
                HomeMessageEvent homeMessageEvent = new HomeMessageEvent("activity_home_rank_data_refresh");
                EventProxy.post(homeMessageEvent);
                break;
            case 17:
                HomeMessageEvent broadRoomEvent = new HomeMessageEvent();
                broadRoomEvent.setCode("activity_home_message");
                EventProxy.post(broadRoomEvent);
                break;
        }
    }

    /**
     * Every status change resets reconnectCount. CONNECTED announces the connection, starts the
     * heartbeat and stops the reconnect poll; any other status, including CONNECTING, announces a
     * disconnect, stops the heartbeat and starts polling to reconnect.
     */
    @Override
    public void onConnectionStatusChanged(WebSockClient.ConnectionStatus status) {
        reconnectCount = 0;
        if (status.equals(WebSockClient.ConnectionStatus.CONNECTED)) {
            TLog.logError("wSocket ImManager ws 已连接");
            EventProxy.post(new WsConnectChangeEvent("wsocket_connect"));
            startHeartbeat();
            if (reconnectDisposable != null) {
                reconnectDisposable.dispose();
                reconnectDisposable = null;
            }

        } else {
            TLog.logError("wSocket ImManager ws 连接断开");
            EventProxy.post(new WsConnectChangeEvent("wsocket_disconnect"));
            if (heartbeatDisposable != null) {
                heartbeatDisposable.dispose();
                heartbeatDisposable = null;
            }

            startReconnectTask();

        }
    }

    /**
     * userAction 0 is chat, 3 a group join and 4 a group leave. Other actions still post the
     * event, with its code unset.
     */
    private void dispatchRoomTimMessage(TIMMessageBean timMessageBean) {
        GameMessageEvent gameMessageEvent = new GameMessageEvent();
        switch (timMessageBean.getUserAction()) {
            case 0://聊天
                gameMessageEvent.setCode("room_message");
                gameMessageEvent.setMessage(new RoomContent(timMessageBean));
                break;
            case 3://加入群
                gameMessageEvent.setCode("game_join_group");
                gameMessageEvent.setMessage(new RoomContent(timMessageBean));
                break;
            case 4://退出群
                gameMessageEvent.setCode("game_quit_group");
                gameMessageEvent.setMessage(new RoomContent(timMessageBean));
                break;
            default:
                break;
        }
        EventProxy.post(gameMessageEvent);
    }

    /**
     * A chat message (action 0) counts as an admin message only when userId is -1; action 5 is
     * always an admin message, 1000 a custom action and 7 an egg result. As in the room case, the
     * event is posted even when no case set a code.
     */
    private void dispatchGlobalTimMessage(TIMMessageBean timMessageBean) {
        GameMessageEvent gameMessageEvent = new GameMessageEvent();
        switch (timMessageBean.getUserAction()) {
            case 0:
                if (timMessageBean.getUserId() == -1) {
                    gameMessageEvent.setCode("global_action_admin_msg");
                    gameMessageEvent.setMessage(new RoomContent(timMessageBean));
                }
                break;
            case 1000:
                gameMessageEvent.setCode("global_action_custom");
                gameMessageEvent.setMessage(new RoomContent(timMessageBean));
                break;
            case 5:
                gameMessageEvent.setCode("global_action_admin_msg");
                gameMessageEvent.setMessage(new RoomContent(timMessageBean));
                break;
            case 7:
                gameMessageEvent.setCode("user_global_action_egg_result");
                gameMessageEvent.setMessage(new RoomContent(timMessageBean));
                break;
            default:
                break;
        }
        EventProxy.post(gameMessageEvent);
    }
}
