/*
 * Runs a single Tencent IM SDK session for the app. The first getInstance call initializes the SDK
 * and registers this object as its listener. login2 signs in with the cached user's uid and an IM
 * signature, retries every 6 seconds on failure, and on success joins the global group.
 * joinRoomGroup then joins a room group, announces the user there as JSON and quits every other
 * joined group except the room and global ones. Incoming text messages go to the stored
 * TimListener, flagged by whether they came from the room or the global group. The group ids,
 * listener and conversations are shared fields that SDK callbacks read and change, so the usual
 * order is getInstance, then login2, then joinRoomGroup; both send methods drop messages until
 * their conversation exists.
 */
package com.ql.prizeclaw.engine.im.tim;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.engine.im.TimListener;
import com.ql.prizeclaw.engine.im.TimOnloadRoomInfoListener;
import com.ql.prizeclaw.engine.im.TimOnloadRoomMessageListener;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.EventUtil;
import com.ql.prizeclaw.manager.FileManager;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.bean.ChatBean;
import com.ql.prizeclaw.mvp.model.bean.TIMMessageBean;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registered with the SDK for user status, connection, group event, refresh and new-message
 * callbacks; only onNewMessages does real work, and the rest are empty or only log.
 */
public class TIMClientManager implements TIMUserStatusListener, TIMConnListener, TIMGroupEventListener, TIMRefreshListener, TIMMessageListener {
    private final String tag = TIMClientManager.class.getSimpleName();
    /**
     * Set by enterRoom and cleared by release or by quitting the current room; while null,
     * sendToRoom drops every message.
     */
    private TIMConversation roomConversation;
    /**
     * Set when joining the global group succeeds or reports an existing membership; cleared by
     * quitGlobalGroup on either outcome.
     */
    private TIMConversation globalConversation;
    /**
     * The pending login retry; startReconnectTimer keeps at most one alive at a time.
     */
    private Disposable reconnectTimer;
    /**
     * Volatile because SDK login callbacks and the timer thread write it; login2 skips the SDK
     * login while it is true.
     */
    private volatile boolean loggedIn;
    /**
     * Also used by onNewMessages to route messages and by quitStaleRoomGroups to pick which group
     * to keep.
     */
    private String globalGroupId;
    private String roomGroupId;
    private UserInfo_ userInfo;

    private TimListener listener;
    private String[] mStoragePermissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TIMClientManager instance ;

    /**
     * Only the first call's context is used, because initSdk runs inside the lock just once; later
     * contexts are ignored. If that first context is null, the SDK is never initialized, yet the
     * instance is still cached and returned.
     */
    public static TIMClientManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TIMClientManager.class) {
                if (instance == null) {
                    instance = new TIMClientManager();
                    instance.initSdk(context);
                }
            }
        }
        return instance;
    }

    /**
     * Cancels any pending login retry, drops the room conversation locally and leaves the global
     * group. It leaves the room group on the server and the loggedIn flag as they are.
     */
    public void release() {
        if (reconnectTimer != null) {
            reconnectTimer.dispose();
        }
        roomConversation=null;
        quitGlobalGroup();
    }

    private TIMClientManager() {
    }

    @Override
    public void onForceOffline() {
        // Only logs; loggedIn stays true, so login2 will not log in again until clearLoginState
        // runs.
        TLog.log("onForceOffline");
    }

    @Override
    public void onUserSigExpired() {
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected(int i, String s) {

    }

    @Override
    public void onWifiNeedAuth(String s) {
    }

    @Override
    public void onGroupTipsEvent(TIMGroupTipsElem timGroupTipsElem) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefreshConversation(List<TIMConversation> list) {
    }

    /**
     * Builds the SDK config, sets the log path when allowed, initializes the SDK, registers this
     * object for user and message callbacks, and warms the user cache. Errors are reported through
     * EventUtil rather than thrown.
     */
    private TIMClientManager initSdk(Context context) {
        if (null != context) {
            // SDKAppID placeholder
            TIMSdkConfig config = new TIMSdkConfig(0);

            // In check mode the log settings are skipped entirely.
            if (!AppControlManager.isCheckMode()) {
                try {
                    // SDK log files are only written when storage access is granted
                    boolean result = true;
                    // Both storage permissions must be granted; any single denial leaves the log
                    // path unset.
                    for (String per : mStoragePermissions) {
                        if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                            result = false;
                        }
                    }
                    if (result) {
                        config.enableLogPrint(false)
                                .setLogLevel(0)
                                .setLogPath(FileManager.getTimDir() + FileManager.LOG_FOLDER);
                    }
                } catch (Exception e) {
                    // A failure while setting up logging is reported with code 101, and
                    // initialization carries on.
                    e.printStackTrace();
                    EventUtil.reportError(101);
                }
            }
            String timSDKVersionCode = TIMManager.getInstance().getVersion() + "";
            // When init fails, no listeners or user config are registered, and the failure is only
            // reported.
            if (TIMManager.getInstance().init(context, config)) {
                TIMUserConfig userConfig = new TIMUserConfig();
                userConfig.setUserStatusListener(this)
                        .setConnectionListener(this)
                        .setGroupEventListener(this)
                        .setRefreshListener(this);

                // A failure to enable read receipts is reported with code 102, but the rest of the
                // user config is still applied.
                try {
                    userConfig
                            .enableReadReceipt(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    EventUtil.reportError(102);
                }

                TIMManager.getInstance().setUserConfig(userConfig);
                // Routes every incoming SDK message batch to onNewMessages.
                TIMManager.getInstance().addMessageListener(this);
                // Loads the cached user early so that login2 can use it later.
                getUserInfo();
            } else {
                EventUtil.reportInitFailed();
            }
        } else {
            EventUtil.reportNullContext();
        }
        return this;
    }


    /**
     * Stores the listener and group id before anything else, so the timer retries and
     * onNewMessages use them even when no login happens. It logs in only when a cached user exists
     * and loggedIn is false. A call made while already logged in takes the else branch and only
     * clears the flag, so the next call logs in again without rejoining the global group in
     * between.
     */
    public void login2(TimListener listener, String globalGroupId) {
        this.listener = listener;
        this.globalGroupId = globalGroupId;
        if (getUserInfo() != null && !loggedIn) {
            String sign = AcountManager.getImSign();
            TLog.log( "loginTim .." );
            TIMManager.getInstance().login(String.valueOf(getUserInfo().getUid()), sign, new TIMCallBack() {
                @Override
                public void onError(int code, String description) {
                    TLog.log(tag + " login Tim  fail !  errCode: " + code );
                    EventUtil.reportLoginError(code, description);
                    // Each failure schedules one retry; the retry calls login2 again, which can
                    // fail and schedule the next one.
                    startReconnectTimer();
                }

                @Override
                public void onSuccess() {
                    TLog.log( tag + "  login Tim  success ! " );
                    // A successful login cancels any retry that is still waiting.
                    if (reconnectTimer != null && !reconnectTimer.isDisposed()) {
                        reconnectTimer.dispose();
                    }
                    loggedIn = true;
                    // Reads the field rather than a captured value, so a login2 call made later
                    // with a different group id takes effect here.
                    if (TIMClientManager.this.globalGroupId != null) {
                        joinGlobalGroup(TIMClientManager.this.globalGroupId);
                    }
                }
            });
        } else {
            loggedIn = false;
        }
    }

    // Retries the login 6 seconds after each failure until it succeeds
    private synchronized void startReconnectTimer() {
        // While a retry is still pending, further failures add no second timer.
        if (reconnectTimer == null || reconnectTimer.isDisposed()) {
            // Observable.timer emits on RxJava's computation scheduler by default, so the retry
            // login2 runs off the main thread.
            reconnectTimer = Observable
                    .timer(6, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // The retry runs 6 seconds after the failure. Each retry reuses
                            // the listener and global group id stored by the most recent login2
                            // call.
                            login2(listener, globalGroupId );
                        }
                    });
        }

    }


    /**
     * Stores the id first and then asks to join. Both success and the already-member code end with
     * the same conversation being built. Other errors go to handleErrorCode. The callbacks read
     * the field globalGroupId, so a newer join that starts before this one answers binds the
     * conversation to the newer id.
     */
    public void joinGlobalGroup( final String groupId ) {
        this.globalGroupId = groupId;
        TIMGroupManager.getInstance().applyJoinGroup(this.globalGroupId, "some reason", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                TLog.log(tag + " join Global Group fail !  errCode  " + code );
                // 10013: already a member of the group
                if (code == 10013) {
                   globalConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, globalGroupId);
                } else {
                    handleErrorCode(code);
                }
            }
            @Override
            public void onSuccess() {
                TLog.log( tag + " join Global Group success  !  " );
                globalConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, globalGroupId);
            }
        });
    }

    /**
     * Does nothing when the global group has not been joined or the text is empty. A nonzero
     * addElement result drops the message, and send outcomes only reach the shared logging
     * callback.
     */
    public void sendToGlobalGroup(String msg) {
        if (null != globalConversation && !TextUtils.isEmpty(msg)) {
            TIMMessage mMessage = new TIMMessage();
            TIMTextElem textElem = new TIMTextElem();
            textElem.setText(msg);
            if (mMessage.addElement(textElem) != 0) {
                return;
            }
            try {
                globalConversation.sendMessage(mMessage, sendCallBack);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shared by both send methods; it only logs, so callers get no delivery result.
     */
    TIMValueCallBack sendCallBack = new TIMValueCallBack<TIMMessage>() {
        @Override
        public void onSuccess(TIMMessage msg) {
            TLog.log( tag + " Tim send message success ! " + (null != msg ? msg.getMsgId() : "") );
        }

        @Override
        public void onError(int code, String desc) {
            TLog.log( tag + " Tim send message fail !  errCode: " + code);
        }
    };

    /**
     * The cached user is read lazily. A null result is not stored, so each call tries again until
     * a user is found. clearLoginState empties the cache so the next call reloads it.
     */
    public UserInfo_ getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserModelImpl().getCachedUserInfo();
        }
        return userInfo;
    }

    /**
     * Maps known SDK error codes to fixed log messages; codes not listed are ignored. Only 6014
     * does more, calling login2 with the stored listener and group id, which while loggedIn is
     * still true just clears the flag without logging in.
     */
    private void handleErrorCode(int code) {
        switch (code) {
            case 6208:
                TLog.log("其他终端登录同一个帐号，引起已登录的帐号被踢，需重新登录");
                break;
            case 6213:
            case 6255:
                TLog.log("已经被其他终端踢了。");
                break;
            case 6014:
                TLog.log("IM SDK 未登录，请先登录，成功回调之后重试，或者已被踢下线，可使用 TIMManager getLoginUser 检查当前是否在线。");
                login2(listener,globalGroupId);
                break;
            case 60006:
                TLog.log("SDKAppID 失效，请核对 SDKAppID 有效性");
                break;
            case 60014:
                TLog.log("置换帐号超时。");
                break;
            case 70013:
                TLog.log("请求的 Identifier 与生成 UserSig 的 Identifier 不匹配。");
                break;
            case 70014:
                TLog.log("请求的 SDKAppID 与生成 UserSig 的 SDKAppID 不匹配。");
                break;
            case 7003:
                TLog.log("Identifier 非法，必须不为空，要求可打印 ASCII 字符（0x20-0x7e），长度不超过32字节。");
                break;
            case 10007:
                TLog.log("操作权限不足，例如 Public 群组中普通成员尝试执行踢人操作，但只有 App 管理员才有权限。");
                break;
            case 10013:
                TLog.log("被邀请加入的用户已经是群成员。");
                break;
            case 10014:
                TLog.log("群已满员，无法将请求中的用户加入群组，如果是批量加人，可以尝试减少加入用户的数量。");
                break;
            case 10015:
                TLog.log("群组 ID 非法，请检查群组 ID 是否填写正确。");
                break;
            case 10038:
                TLog.log("群成员数量超过限制，请参考 价格说明 购买或升级预付费套餐“扩展群人数上限”。");
                break;
            default:
                break;


        }

    }

    /**
     * Stores the room id before joining. Both success and the already-member code lead to
     * enterRoom, which reads roomGroupId when the callback fires rather than when the join began.
     */
    public void joinRoomGroup(String roomId) {
        this.roomGroupId = roomId;
        TIMGroupManager.getInstance().applyJoinGroup(this.roomGroupId, "some reason", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                TLog.log(tag + " join RoomGroup  fail ! errCode: " + code );
                // 10013: already a member of the group
                if (code == 10013) {
                    enterRoom();
                } else {
                    handleErrorCode(code);
                }
            }

            @Override
            public void onSuccess() {
                TLog.log(  tag + " join  " + roomGroupId  + " im  Group success  !  " );
                enterRoom();
            }
        });
    }

    /**
     * A null id is ignored. On success the room conversation is cleared only when the quit group
     * is still the current room at callback time, so sweeping old rooms leaves the new room's
     * conversation in place.
     */
    public void quitRoomGroup(String groupId) {
        if (null != groupId) {
            TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
                @Override
                public void onError(int errCode, String errMsg) {
                    TLog.log(tag + " quit RoomGroup  fail ! errCode: " + errCode );
                }
                @Override
                public void onSuccess() {
                    TLog.log( tag + " quit RoomGroup  success !" );
                    // Only leaving the current room ends its conversation, not a stale one.
                    if (groupId.equals(roomGroupId)) {
                        roomConversation=null;
                    }
                }
            });
        }
    }

    /**
     * Does nothing without a global id. The conversation is cleared even if the server quit fails,
     * so global sends stop either way. globalGroupId itself is kept, so global messages still
     * route and the stale-group sweep still spares that group.
     */
    public void quitGlobalGroup() {
        if (null == globalGroupId) {
            return;
        }
        TIMGroupManager.getInstance().quitGroup(globalGroupId, new TIMCallBack() {
            @Override
            public void onError(int errCode, String errMsg) {
                globalConversation = null;
            }
            @Override
            public void onSuccess() {
                globalConversation = null;
            }
        });
    }

    /**
     * Follows the same rules as sendToGlobalGroup, but targets the current room conversation.
     */
    public void sendToRoom(String msg) {
        if (null != roomConversation && !TextUtils.isEmpty(msg)) {
            TIMMessage mMessage = new TIMMessage();
            TIMTextElem textElem = new TIMTextElem();
            textElem.setText(msg);
            if (mMessage.addElement(textElem) != 0) {
                return;
            }
            try {
                roomConversation.sendMessage(mMessage, sendCallBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Announces the user in the room and leaves any other joined groups
    private void enterRoom() {
        // The conversation is created before the announcement, since sendToRoom silently drops
        // messages while it is null.
        roomConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomGroupId);
        // Without a cached user, the room is entered with no announcement and no stale-group
        // sweep.
        if (getUserInfo() != null) {
            TIMMessageBean  messageBean  = new TIMMessageBean();
            messageBean.setNickname(getUserInfo().getNickname());
            messageBean.setUserId(getUserInfo().getUid());
            // Action 3 marks this message as a join announcement; loadChatRecord keeps only action
            // 0, so these never show up in chat history.
            messageBean.setUserAction(3);
            sendToRoom(new Gson().toJson(messageBean));
            // The send is asynchronous, so the sweep starts without waiting for the announcement
            // to be delivered.
            quitStaleRoomGroups();
        }
    }

    /**
     * Fetches every group the user has joined and quits each one whose id is neither the current
     * room nor the global group. It is public and can also run on its own.
     */
    public void quitStaleRoomGroups() {
        TIMValueCallBack<List<TIMGroupBaseInfo>> callback = new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int code, String desc) {
                TLog.log( tag + " quit  room Group fail !  errCode: " + code );
            }
            @Override
            public void onSuccess(List<TIMGroupBaseInfo> groupList) {
                for (TIMGroupBaseInfo group : groupList) {
                    String groupId = group.getGroupId();
                    // Uses roomGroupId as it is when the group list arrives, not when the sweep
                    // was requested. The global group stays.
                    if (null != groupId && !groupId.equals(roomGroupId) && !groupId.equals(globalGroupId)) {
                        quitRoomGroup(groupId);
                    }
                }
            }
        };
        TIMGroupManager.getInstance().getGroupList(callback);
    }

    /**
     * Asks for up to 50 messages of the room conversation, starting from the newest because no
     * last message is given. An error or an empty result only returns, and in those cases the
     * listener is never called.
     */
    public void loadChatRecord(String roomId,TimOnloadRoomMessageListener messageListener){
        TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId).getMessage(50, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String s) {
                TLog.log(  tag + " getChatRecord " + roomId + " fail ! errCode: " + code + " : " + s );
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {
                if(ListUtils.isEmpty(list)){
                    return;
                }
                List<ChatBean>  chatBeanList = new ArrayList<>();
                try{
                    for (TIMMessage timMessage : list) {
                        for (int i = 0; i < timMessage.getElementCount(); ++i) {
                            TIMElem elem = timMessage.getElement(i);
                            if(elem.getType()== TIMElemType.Text){
                                TIMTextElem  timTextElem =  (TIMTextElem) elem;
                                String txt = timTextElem.getText();
                                // Gson throws on text that is not a JSON object, so a single
                                // plain-text message ends the whole batch in the catch block with
                                // no callback.
                                TIMMessageBean  messageBean  = new Gson().fromJson(txt,TIMMessageBean.class);
                                // Keeps only beans with a message body and action 0; other
                                // actions, such as the join announcement, are left out.
                                if(messageBean!=null&&messageBean.getMsg()!=null&&messageBean.getUserAction()==0) {
                                    ChatBean chatBean = new ChatBean(messageBean.getNickname(), messageBean.getMsg(),messageBean.getUserId());
                                    chatBeanList.add(chatBean);
                                }
                            }
                        }
                    }
                    // Reverses the order in which the SDK delivered the messages before handing
                    // the list over.
                    Collections.reverse(chatBeanList);
                    if(null!=messageListener){
                        messageListener.onMessagesLoaded(chatBeanList);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Shared by every loadRoomInfo call and reset at the start of each, so overlapping requests
     * can overwrite each other's count.
     */
    int memberCount=0;
    /**
     * Asks for group details of a single room and always answers the listener, except when
     * getGroupInfo itself throws. Error or empty results report 0; otherwise the last entry's
     * member number, cast to int, wins. For example, one entry with memberNum 37 reports 37.
     */
    public void loadRoomInfo(String roomId,TimOnloadRoomInfoListener roomInfoListener){
        memberCount=0;
        TIMValueCallBack<List<TIMGroupDetailInfoResult>> callback2 = new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                memberCount=0;
                if(null!=roomInfoListener){
                   roomInfoListener.onMemberCountLoaded(memberCount);
                }
            }
            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> result) {
                if(ListUtils.isEmpty(result)){
                    memberCount=0;
                }else{
                    for (int i = 0; i <result.size(); i++) {
                        TIMGroupDetailInfo info = result.get(i);
                        memberCount= (int) info.getMemberNum();
                    }
                }
                if(null!=roomInfoListener){
                    roomInfoListener.onMemberCountLoaded(memberCount);
                }
            }
        };
        ArrayList<String> idList = new ArrayList();
        idList.add(roomId);
        try{
            // An exception here is only printed, and then the listener never hears back.
            TIMGroupManager.getInstance().getGroupInfo(idList, callback2);
        }catch (Exception e){e.printStackTrace();}
    }


    /**
     * Forwards the text of each text element to the listener: true when the message came from the
     * room group, false when it came from the global group. Other conversations, non-text elements
     * and any message arriving while the listener is null are skipped. An exception stops the rest
     * of the batch.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        try {
            for (TIMMessage message : msgs) {
                for (int i = 0; i < message.getElementCount(); ++i) {
                    TIMElem elem = message.getElement(i);
                    if (elem.getType() == TIMElemType.Text) {
                        TIMTextElem timTextElem = (TIMTextElem) elem;
                        String peer = message.getConversation().getPeer();
                        if (null!=listener ) {
                            TLog.logError( tag + " onMessage： " +  timTextElem.getText() );
                            // The room is checked first, so if the room and global ids were equal,
                            // messages would be routed as room messages.
                            if (peer.equals(roomGroupId)) {
                                listener.onMessage(timTextElem.getText(), true);
                            } else if (peer.equals(globalGroupId)) {
                                listener.onMessage(timTextElem.getText(), false);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Clears the flag and the cached user, so the next login2 reloads the user and logs in again.
     * It calls no SDK logout and leaves any pending retry timer running.
     */
    public void clearLoginState(){
        loggedIn = false;
        userInfo =null;
    }


}
