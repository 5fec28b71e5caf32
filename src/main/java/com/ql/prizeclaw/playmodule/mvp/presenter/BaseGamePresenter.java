/*
 * Shared base for the video game-room presenters. It holds the room, chat and option ids, drives
 * an IVideoGameView, and pairs a game model from the subclass's createGameModel with the setting
 * and user models. Subclasses fill roomId and optionId as a game goes on, and joinGroup stores the
 * chat ids that enterImGroup and leaveImGroup reuse later. Each network load hands a
 * NetworkObserver to a model and registers it through addDisposable. destroy sets the destroyed
 * flag that guards late view callbacks.
 */
package com.ql.prizeclaw.playmodule.mvp.presenter;

import com.google.gson.Gson;
import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.app.BaseApplication;
import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.engine.im.TimOnloadRoomInfoListener;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.mvp.model.BaseGameModel;
import com.ql.prizeclaw.mvp.model.Impl.SettingModelImpl;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.SettingModel;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.ChatBean;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.bean.SettingBean;
import com.ql.prizeclaw.mvp.model.bean.TIMMessageBean;
import com.ql.prizeclaw.mvp.model.entiy.RepairProblem;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.playmodule.mvp.view.IVideoGameView;
import com.ql.prizeclaw.playmodule.util.ChatContentFilter;

import java.util.ArrayList;

public abstract class BaseGamePresenter extends BasePresenter implements IBaseGamePresenter {
    /**
     * -1 marks an id that is not set yet; subclasses fill roomId when a room is entered.
     */
    protected int roomId = -1;
    private BaseGameModel model;
    protected String groupId;
    /**
     * Stays -1 until joinGroup runs, so enterImGroup enters nothing before the first join.
     */
    protected int chatRoomId = -1;
    protected int optionId = -1;
    protected int gameId = -1;
    protected boolean destroyed;
    private IVideoGameView view;
    private UserInfo_ userInfo;
    private UserModel userModel;
    /**
     * initialJoin starts true and lets a subclass's first successful room load join IM once.
     * canStart and canSubmit are busy flags that block a repeated start or settle request while
     * one is pending.
     */
    protected boolean initialJoin;
    protected boolean canStart;
    protected boolean canSubmit;
    /**
     * Forwards the loaded member count to the view, and skips it once destroy has set destroyed.
     */
    TimOnloadRoomInfoListener roomInfoListener = new TimOnloadRoomInfoListener() {
        @Override
        public void onMemberCountLoaded(int i) {
            if (!destroyed) {
                view.updateVideoTime(i);
            }
        }
    };

    protected SettingModel settingModel;

    protected BaseGamePresenter(IVideoGameView view, int gameId) {
        this.view = view;
        this.gameId = gameId;
        // createGameModel runs before the subclass constructor body and field initializers, so an
        // override cannot rely on subclass state that is set there.
        model = createGameModel();
        settingModel = new SettingModelImpl();
        userModel = new UserModelImpl();
        // The cached user may be null at this point; getUserInfo retries the cache later.
        userInfo = userModel.getCachedUserInfo();
        initialJoin = true;
        canStart = true;
        canSubmit=true;
    }

    public abstract BaseGameModel createGameModel();

    public abstract void onSettingsLoaded(SettingBean bean);

    /**
     * Picks one of two view callbacks for the toggle, then stores a flag derived from on under
     * "simple_layout" in settingModel.
     */
    @Override
    public void setSimpleLayout(boolean on) {
        if (on) {
            view.onVideoStarted();
        } else {
            view.showVideoLoading();
        }
        settingModel.saveSetting("simple_layout", !on);
    }

    @Override
    public void loadRoomInfo(String imInfo) {
        // Registers roomInfoListener with ImManager for the given IM info; member counts then
        // arrive through onMemberCountLoaded.
        ImManager.getInstance().addRoomInfoListener(
                BaseApplication.getInstance().getApplicationContext(),
                imInfo,
                roomInfoListener);
    }

    @Override
    public void setBackgroundMusic(boolean on) {
        if (on) {
            view.onVideoStopped();
        } else {
            view.onVideoPaused();
        }
        settingModel.saveSetting("bg_music", !on);
    }

    @Override
    public void destroy() {
        // Set first, so listener and chat callbacks that arrive after this point stop touching the
        // view.
        destroyed = true;
        disposables.clear();
        roomInfoListener = null;
    }

    @Override
    public void sendChatMessage(String msg) {

        // With no user, the message is neither shown nor sent.
        UserInfo_ userInfo = getUserInfo();
        if (userInfo == null)
            return;
        // The message is shown locally before filtering, so the sender always sees their own text.
        view.showVideoMessage(userInfo.getNickname(), msg, userInfo.getUid());
        // Filtered messages are shown locally but not sent
        if (ChatContentFilter.getInstance().containsDirtyWord(msg)) {
            return;
        }
        // The payload is the JSON of a TIMMessageBean with user action 0 and the sender's nickname
        // and uid; it goes to the current IM room.
        TIMMessageBean msgBean = new TIMMessageBean();
        msgBean.setUserAction(0);
        msgBean.setNickname(userInfo.getNickname());
        msgBean.setUserId(userInfo.getUid());
        msgBean.setMsg(msg);
        String content = new Gson().toJson(msgBean);
        ImManager.getInstance().sendToRoom(AppContextIUtil.getContext(), content);
    }

    @Override
    public UserInfo_ getUserInfo() {
        // A null value is refilled from the user model's cache on each call until one is found;
        // setUserInfo replaces it directly.
        if (userInfo == null) {
            userInfo = userModel.getCachedUserInfo();
        }
        return userInfo;
    }

    @Override
    public void setUserInfo(UserInfo_ userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void leaveImGroup() {
        // Uses the ids stored by joinGroup; before any join they are still -1 and null.
        ImManager.getInstance().exitRoom(chatRoomId, groupId);
    }

    @Override
    public void enterImGroup() {
        if (chatRoomId > -1)
            ImManager.getInstance().enterRoom(chatRoomId, groupId);
    }

    @Override
    public void loadRepairProblems() {
        NetworkObserver<BaseBean<ListEntiy<RepairProblem>>> repairProblemObserver = new NetworkObserver<BaseBean<ListEntiy<RepairProblem>>>() {
            @Override
            public void onSuccess(BaseBean<ListEntiy<RepairProblem>> bean) {
                // Failures are ignored here; only a successful load reaches the view.
                view.showRepairProblems(bean.getD().getOlist());
            }

            @Override
            public void onFailure(BaseBean bean) {
            }
        };
        // gameId is the value given at construction.
        model.getMachineIssues(gameId, repairProblemObserver);
        addDisposable(repairProblemObserver);
    }

    @Override
    public void loadChatHistory() {

        NetworkObserver<BaseBean<ListEntiy<ChatBean>>> observer = new NetworkObserver<BaseBean<ListEntiy<ChatBean>>>() {
            @Override
            public void onSuccess(BaseBean<ListEntiy<ChatBean>> bean) {
                view.showChatMessages(bean.getD().getOlist());
            }

            @Override
            public void onFailure(BaseBean bean) {
            }
        };
        // The history request is authorized with the current account token.
        model.getAdminChats(AcountManager.getToken(), observer);
        addDisposable(observer);
    }

    @Override
    public void onRoomError(int errorCode) {
    }

    @Override
    public void onRoomClosed(int errorCode) {
    }

    @Override
    public void setSoundEnabled(int position, boolean enabled) {
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public void joinGroup(int chatRoomId, String groupId) {
        // The ids are stored before entering, so that leaveImGroup and enterImGroup can reuse
        // them.
        this.groupId = groupId;
        this.chatRoomId = chatRoomId;
        ImManager.getInstance().enterRoom(chatRoomId, groupId);
    }

    @Override
    public void resetChatList(String im) {
        // The view gets an empty list before the history is fetched again; the fetch itself runs
        // even after destroy.
        if (!destroyed)
            view.appendChatMessages(new ArrayList<>());
        loadChatHistory();
    }

    @Override
    public void loadSettings() {
        // Settings are read synchronously, and the subclass hook sees them before the view is
        // updated.
        SettingBean bean=settingModel.getSettingBean();
        onSettingsLoaded(bean);
        // Each flag picks one of two view callbacks, and onVideoRetry follows in every case.
        if (bean.isBackground_music()) {
            view.onVideoPaused();
        } else {
            view.onVideoStopped();
        }
        if (bean.isSound()) {
            view.hideVideoLoading();
        } else {
            view.onVideoResume();
        }
        if (bean.isVibrator()) {
            view.onVideoEnded();
        } else {
            view.onVideoError();
        }
        view.onVideoRetry();
    }

    /**
     * Same pattern as setBackgroundMusic: one of two view callbacks runs, then a flag derived from
     * on is stored under "vibrator".
     */
    @Override
    public void setVibrator(boolean on) {
        if (on) {
            view.onVideoError();
        } else {
            view.onVideoEnded();
        }
        settingModel.saveSetting("vibrator", !on);
    }
}
