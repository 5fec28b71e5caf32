// Stand-in for the Tencent IM SDK (not served here): in-memory groups and text messages within this process.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Log-in and message listeners. Every callback is posted on the main Looper, and the work of a
 * call is done there too, so all state is touched on one thread.
 */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private TIMUserConfig userConfig;
    private String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    public String getVersion() {
        return "stand-in";
    }

    public boolean init(Context context, TIMSdkConfig config) {
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
        this.userConfig = config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        post(() -> messageListeners.add(listener));
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        post(() -> {
            if (TextUtils.isEmpty(identifier)) {
                callBack.onError(7003, "invalid identifier");
            } else {
                loginUser = identifier;
                callBack.onSuccess();
            }
        });
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    String getLoginUser() {
        return loginUser;
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
