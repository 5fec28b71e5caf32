/*
 * Keeps one lazily created WeChat OpenSDK IWXAPI that is shared by all callers. It is recreated
 * and re-registered whenever the app id reported by SDKConfig differs from the one last
 * registered. Every use goes through getApi, so each caller gets an api that matches the current
 * id.
 */
package com.ql.prizeclaw.manager;

import android.content.Intent;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.config.SDKConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信 OpenSDK：登录授权、分享、支付都用同一个 IWXAPI。服务器下发的 appid 变了时重新注册
 */
public class WxSdkUtil {

    /**
     * api and registeredAppId change together inside synchronized getApi; registeredAppId is the
     * id that api was registered with.
     */
    private static IWXAPI api;
    private static String registeredAppId;

    /**
     * Synchronized so two threads cannot both see a stale id and build two apis. Example:
     * registered with A while the config now says B, so a new api is created, registered with B,
     * and B is remembered.
     */
    public static synchronized IWXAPI getApi() {
        String appId = SDKConfig.getWxAppId();
        if (api == null || !appId.equals(registeredAppId)) {
            api = WXAPIFactory.createWXAPI(AppContextIUtil.getContext(), appId, true);
            api.registerApp(appId);
            registeredAppId = appId;
        }
        return api;
    }

    public static IWXAPI getWxApi() {
        return getApi();
    }

    /**
     * 微信回调页（wxapi.WXEntryActivity）把启动它的 intent 交给 SDK，结果回到 handler 的 onReq/onResp
     */
    public static void handleWxIntent(Intent intent, IWXAPIEventHandler handler) {
        getApi().handleIntent(intent, handler);
    }
}
