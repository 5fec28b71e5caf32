/*
 * Derives every server address from two preference entries, the API domain and the WebSocket
 * domain, with a system-property default for the API. H5 and huopin page roots are computed from
 * the current API address on each call. Saving new domains rebuilds the HTTP client when the
 * effective API address changes and can restart the IM connection. The remaining flags read
 * channel data through ChannelManager, the switches in AppConfig and EnvConfig, or saved user
 * state. A Foreback listener keeps the background flag current.
 */
package com.ql.prizeclaw.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ql.prizeclaw.BuildConfig;
import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.other.Foreback;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.config.AppConfig;
import com.ql.prizeclaw.config.EnvConfig;
import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.engine.im.websocket.WebSockClient;

import java.net.URI;

/**
 * 应用开关和服务器地址。
 * <p>
 * 接口和 WebSocket 域名来自 config/get_version（StartActivity.onVersionConfig：提审时用 audit_ 域名），
 * 存在 config_vsersion_file；没存过时接口用默认地址 getDefaultApiUrl()，它取 Java 系统属性
 * prizeclaw.api.url（启动命令和测试把它设成本机的替身服务器）。
 * 提审模式（setting_file/check_mode）由 StartActivity 写入。渠道开关读 Walle 渠道信息（ChannelManager）。
 */
public class AppControlManager {

    public static final String API_URL_PROPERTY = "prizeclaw.api.url";
    private static final String FALLBACK_API_URL = "http://localhost:8080/";

    private static final String URL_FILE = "config_vsersion_file";
    private static final String KEY_API_DOMAIN = "api_base_url";
    private static final String KEY_WEBSOCKET_DOMAIN = "websocket_domain";

    /**
     * Written only by the listener below, which is registered when this class is first
     * initialised; until a transition is reported after that, the flag reads false.
     */
    private static boolean inBackground;

    static {
        Foreback.addListener(new Foreback.Listener() {
            @Override
            public void onForeground(Activity top) {
                inBackground = false;
            }

            @Override
            public void onBackground(Activity top) {
                inBackground = true;
            }
        });
    }

    private static Context context() {
        return AppContextIUtil.getContext();
    }

    // ---------------------------------------------------------------- 服务器地址

    /**
     * 默认接口地址（取版本信息用，也是没有存过域名时的接口地址）
     */
    public static String getDefaultApiUrl() {
        return withSlash(System.getProperty(API_URL_PROPERTY, FALLBACK_API_URL));
    }

    /**
     * 默认接口地址的主机名（https 校验证书用）
     */
    public static String getApiHost() {
        // Host of the default address, not of a saved domain; getStoredApiBaseUrl gives the host
        // of the current one.
        return hostOf(getDefaultApiUrl());
    }

    /**
     * 当前接口地址：存过的域名，否则默认地址。以 "/" 结尾（Retrofit 要求）
     */
    public static String getApiBaseUrl() {
        String api = PreferencesUtils.getValue(URL_FILE, KEY_API_DOMAIN, "");
        // An empty saved domain counts as not saved, so saving an empty API domain switches back
        // to the default address.
        return TextUtils.isEmpty(api) ? getDefaultApiUrl() : withSlash(api);
    }

    /**
     * 当前接口地址的主机名（https 校验证书用）
     */
    public static String getStoredApiBaseUrl() {
        return hostOf(getApiBaseUrl());
    }

    /**
     * H5 页面的根地址：当前接口地址的 scheme://host[:port]/
     */
    public static String getWebBaseUrl() {
        URI uri = URI.create(getApiBaseUrl());
        return uri.getScheme() + "://" + uri.getRawAuthority() + "/";
    }

    /**
     * 火拼活动页面的根地址，wawaji://huopin/xxx 跳到 getHuopinUrl() + "xxx"
     */
    public static String getHuopinUrl() {
        return getWebBaseUrl() + "h5/huopin/";
    }

    /**
     * 游戏 WebSocket 地址，没有下发时为 ""
     */
    public static String getChatSocketUrl() {
        return PreferencesUtils.getValue(URL_FILE, KEY_WEBSOCKET_DOMAIN, "");
    }

    /**
     * WebSocket 握手的 Origin：ws:// 换成 http://，wss:// 换成 https://
     */
    public static String getWebsocketHttpUrl() {
        String url = getChatSocketUrl();
        if (url.startsWith("ws")) {
            return "http" + url.substring(2);
        }
        return url;
    }

    /**
     * 保存接口和 WebSocket 域名。接口域名变了时重建接口客户端，之后的请求走新域名
     */
    public static void saveBaseUrls(String apiDomain, String websocketDomain) {
        // The effective address is taken before the write and compared with the effective address
        // after it. Saving the same domain again, or saving an empty one while already on the
        // default, therefore does not rebuild the client.
        String oldApi = getApiBaseUrl();
        PreferencesUtils.getEditor(URL_FILE)
                .putString(KEY_API_DOMAIN, apiDomain)
                .putString(KEY_WEBSOCKET_DOMAIN, websocketDomain)
                .commit();
        if (!oldApi.equals(getApiBaseUrl())) {
            Api.setApiMode(EnvConfig.apiMode);
            HttpController.init(context());
        }
    }

    /**
     * 同 saveBaseUrls；WebSocket 域名变了而且正连着（或正在连）旧地址时，断开后连新地址
     */
    public static void saveBaseUrlsAndReconnect(String apiDomain, String websocketDomain) {
        // The old WebSocket address must be read before saveBaseUrls overwrites it.
        String oldSocket = getChatSocketUrl();
        saveBaseUrls(apiDomain, websocketDomain);
        WebSockClient.ConnectionStatus status = ImManager.getInstance().getConnectionStatus();
        // A disconnected client is left alone; only a CONNECTED or CONNECTING client is cycled
        // with disconnect followed by connect.
        if (!oldSocket.equals(getChatSocketUrl()) && (status == WebSockClient.ConnectionStatus.CONNECTED
                || status == WebSockClient.ConnectionStatus.CONNECTING)) {
            ImManager.getInstance().disconnect();
            ImManager.getInstance().connect();
        }
    }

    // ---------------------------------------------------------------- 提审模式、渠道

    /**
     * 提审模式：服务器说在审核（is_review == 2）且渠道开放审核时为 true
     */
    public static boolean isCheckMode() {
        return PreferencesUtils.getPreferences("setting_file").getBoolean("check_mode", false);
    }

    /**
     * 渠道会进入提审模式：应用市场渠道（Walle 扩展信息 isMarket=1）或开发设置里模拟了市场环境
     */
    public static boolean isChannelOpen() {
        // Either condition alone is enough; the switch lets a debug build act as a market channel.
        return EnvConfig.isMarketEnvironment || ChannelManager.getMarket(context()) == 1;
    }

    /**
     * 首页皮肤：Walle 扩展信息 checkmode，没有时提审为 1、正常为 6（正常首页）。见 IntentUtil.openExternalUrl
     */
    public static int getChannelId() {
        return ChannelManager.getCheckMode();
    }

    /**
     * 广告类型：8 是带广告的皮肤，金币不足时可以看广告领金币
     */
    public static int getAdType() {
        return getChannelId();
    }

    /**
     * 登录页要勾选用户协议（应用市场渠道）
     */
    public static boolean isProtocolRequired() {
        return isChannelOpen();
    }

    /**
     * 不走系统代理（防抓包）。Walle 扩展信息 isProxy=1 的包才用系统代理
     */
    public static boolean isNormalChannel() {
        return ChannelManager.getProxy(context()) != 1;
    }

    /**
     * 开发设置里的调试信息入口（Walle 扩展信息 isShowLogTab=1，或调试包）
     */
    public static boolean isVipChannel() {
        // Debug builds always get the entry, whatever the channel data says.
        return EnvConfig.isDebug || ChannelManager.getShowLogTab(context()) == 1;
    }

    /**
     * 安装崩溃处理（崩溃后 5 分钟内最多重启一次）：Walle 扩展信息 isCrashHandler=1
     */
    public static boolean isAdEnabled() {
        return ChannelManager.getCrashHandler(context()) == 1;
    }

    /**
     * Bugly 用测试账号：Walle 扩展信息 bugly=1
     */
    public static boolean isOfflineEnabled() {
        return ChannelManager.getBugly(context()) == 1;
    }

    /**
     * 标记用户（白名单）：开发设置里打开，或 Walle 扩展信息 white_user=1
     */
    public static boolean isWithdrawEnabled() {
        // Either the switch or the channel flag alone is enough to mark the user.
        return AppConfig.isTestUser || ChannelManager.getWhiteUser(context()) == 1;
    }

    /**
     * TLog 打日志
     */
    public static boolean isPaymentEnabled() {
        return AppConfig.logEnabled;
    }

    /**
     * 网络请求打印完整内容（HttpLoggingInterceptor BODY）
     */
    public static boolean isShareEnabled() {
        return AppConfig.debugMode;
    }

    public static String getPackageInfo() {
        return BuildConfig.APPLICATION_ID;
    }

    /**
     * 设置页版本号里显示的渠道号
     */
    public static String getSuccessCode() {
        return ChannelManager.getChannel(context());
    }

    /**
     * 设置页版本号里显示的皮肤号
     */
    public static int getMaxType() {
        return getChannelId();
    }

    /**
     * 设置页版本号里显示的默认登录方式
     */
    public static int getDefaultType() {
        return IntentUtil.defaultType;
    }

    // ---------------------------------------------------------------- 用户状态

    /**
     * 保存 SVIP（氪金）状态，config/get_config 的 is_kgold，1 为 SVIP
     */
    public static void saveSvipStatus(int isKgold) {
        PreferencesUtils.putValue("users_file", "user_is_svip_kgold", isKgold);
    }

    public static boolean isSvipUser() {
        // Only the stored value 1 counts; when nothing has been saved the value reads as 0.
        return PreferencesUtils.getValue("users_file", "user_is_svip_kgold", 0) == 1;
    }

    /**
     * 可以用现金余额支付：SVIP 用户才有现金余额
     */
    public static boolean isCashPayEnabled() {
        return isSvipUser();
    }

    /**
     * 应用在后台（没有页面在前台）
     */
    public static boolean isInBackground() {
        return inBackground;
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    private static String hostOf(String url) {
        // Returns null when the URL has no parsable host, e.g. a value without a scheme.
        return URI.create(url).getHost();
    }
}
