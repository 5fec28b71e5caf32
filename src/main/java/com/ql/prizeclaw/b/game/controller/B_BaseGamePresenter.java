/*
 * Holds what game presenters share: the view, a game model supplied by the subclass, the settings
 * and user models, the cached user, and the room, IM and operation ids. Subclasses provide the
 * game model through createGameModel and extra settings handling through applySetting. IM joining,
 * settings toggles, user info and the repair-problem request are handled here. Subclasses use
 * startReady and requestReady to block overlapping requests, and destroy clears every subscription
 * that was added to disposables.
 */
package com.ql.prizeclaw.b.game.controller;

import com.ql.prizeclaw.b.game.activity.B_IVideoGameView;
import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.mvp.model.BaseGameModel;
import com.ql.prizeclaw.mvp.model.Impl.SettingModelImpl;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.SettingModel;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.bean.SettingBean;
import com.ql.prizeclaw.mvp.model.entiy.RepairProblem;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;

public abstract class B_BaseGamePresenter extends BasePresenter implements B_IBaseGamePresenter {
    private B_IVideoGameView view;

    private BaseGameModel gameModel;
    protected SettingModel settingModel;
    private UserModel userModel;

    private UserInfo_ userInfo;
    protected String imId;
    /**
     * -1 marks an id that is not yet known; rejoinImRoom relies on busId staying -1 until
     * joinImRoom sets it.
     */
    protected int roomId = -1;
    protected int busId = -1;
    protected int optId = -1;
    protected int gameType = -1;
    /**
     * Starts true; B_HalloweenGamePresenter clears it on its first successful room load, so the IM
     * room is joined only once.
     */
    protected boolean needsImJoin;
    protected boolean destroyed;

    protected boolean startReady;
    protected boolean requestReady;

    protected B_BaseGamePresenter(B_IVideoGameView view, int gameType) {
        this.view = view;
        this.gameType = gameType;
        // createGameModel runs before the subclass's own field initializers, so an implementation
        // must not rely on subclass fields that are initialized in their declarations.
        gameModel = createGameModel();
        settingModel = new SettingModelImpl();
        userModel = new UserModelImpl();
        userInfo = userModel.getCachedUserInfo();
        needsImJoin = true;
        startReady = true;
        requestReady = true;
    }


    @Override
    public void destroy() {
        destroyed = true;
        disposables.clear();
    }

    @Override
    public void leaveImRoom() {
        ImManager.getInstance().exitRoom(busId, imId);
    }

    @Override
    public void rejoinImRoom() {
        if (busId > -1) {
            ImManager.getInstance().enterRoom(busId, imId);
        }
    }


    @Override
    public UserInfo_ getUserInfo() {
        // Re-reads the cache when the user was unknown at construction or setUserInfo was given
        // null.
        if (userInfo == null) {
            userInfo = userModel.getCachedUserInfo();
        }
        return userInfo;
    }


    @Override
    public void initSettings() {
        SettingBean settingBean = settingModel.getSettingBean();
        // The subclass hook runs before the view is told the sound and vibration state.
        applySetting(settingBean);
        if (settingBean.isSound()) {
            view.enableSound();
        } else {
            view.disableSound();
        }
        if (settingBean.isVibrator()) {
            view.enableVibrator();
        } else {
            view.disableVibrator();
        }
    }

    public abstract void applySetting(SettingBean settingBean);

    @Override
    public void setVibrator(boolean vibrator) {
        // The argument is treated as the current state and flipped: true disables vibration and
        // stores false, and false enables it and stores true. setSound and setSimpleLayout follow
        // the same pattern.
        if (vibrator) {
            view.disableVibrator();
        } else {
            view.enableVibrator();
        }
        settingModel.saveSetting("vibrator", !vibrator);
    }

    @Override
    public void setSound(boolean sound) {
        if (sound) {
            view.disableSound();
        } else {
            view.enableSound();
        }
        settingModel.saveSetting("sound", !sound);
    }

    @Override
    public void setSimpleLayout(boolean simpleLayout) {
        if (simpleLayout) {
            view.showNormalLayout();
        } else {
            view.showSimpleLayout();
        }
        settingModel.saveSetting("simple_layout", !simpleLayout);
    }

    public abstract BaseGameModel createGameModel();

    @Override
    public void setUserInfo(UserInfo_ userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void joinImRoom(int busid, String im) {
        this.imId = im;
        this.busId = busid;
        ImManager.getInstance().enterRoom(busid, im);
    }

    @Override
    public void loadRepairProblems() {
        NetworkObserver obs = new NetworkObserver<BaseBean<ListEntiy<RepairProblem>>>() {

            @Override
            public void onSuccess(BaseBean<ListEntiy<RepairProblem>> bean) {
                view.showRepairProblems(bean.getD().getOlist());
            }

            @Override
            public void onFailure(BaseBean bean) {

            }
        };
        gameModel.getMachineIssues(gameType, obs);
        addDisposable(obs);
    }
}
