package com.ql.prizeclaw;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.engine.im.websocket.WebSockClient;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.mvp.model.Impl.ConfigModelImpl;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.LoginUserInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.Dispatcher;
import stubserver.StubServer;

/**
 * What the job tests share: one stand-in server for the whole run (Api keeps its first base URL),
 * the seed user's log-in, and a wait that lets the main looper run while answers come back on
 * OkHttp's threads.
 */
public final class AppTestSupport {
    /** Seed user 13800000001 / 123456 and its preset session. */
    public static final String SEED_SSID = "stub-ssid-10001";

    private static StubServer server;

    private AppTestSupport() {
    }

    /**
     * Starts the server once and points the app's API URL setting at it. Call it in @BeforeClass:
     * the app reads the URL when it starts (HttpController.init in BaseApplication.onCreate).
     */
    public static StubServer server() throws Exception {
        if (server == null) {
            server = new StubServer();
            server.start();
        }
        System.setProperty(AppControlManager.API_URL_PROPERTY, server.getBaseUrl());
        return server;
    }

    /** Caches the server's config as the start does (its show_* flags, rank strip and hero-record switch). */
    public static void cacheConfig(StubServer server) {
        synchronized (server.getState()) {
            new ConfigModelImpl().saveConfigInfo(new Gson().fromJson(server.getState().seed.get("config"), ConfigInfoBean.class));
        }
    }

    /** Saves the seed user's log-in as the app's log-in does. */
    public static void login() {
        LoginUserInfo login = new LoginUserInfo();
        login.setSsid(SEED_SSID);
        new UserModelImpl().saveLoginUser(login);
    }

    /**
     * Forgets the last tap, the last socket connect and the last toast: ClickUtil, the ImManager
     * singleton and ToastUtils keep their times for the whole run, while each test's clock starts
     * again, so a later test's first tap, connect or repeated toast would look too soon.
     */
    public static void resetTimeGuards() throws ReflectiveOperationException {
        Field lastClick = ClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        Field lastConnect = ImManager.class.getDeclaredField("lastConnectTime");
        lastConnect.setAccessible(true);
        lastConnect.setLong(ImManager.getInstance(), 0L);
        Field lastToast = ToastUtils.class.getDeclaredField("lastText");
        lastToast.setAccessible(true);
        lastToast.set(null, null);
    }

    /**
     * Releases the app's socket, which is one for the process, before a test connects it: once each
     * released socket's last callback has run (between two tests it can throw before it sets the
     * status), the status is a new process's.
     */
    public static void releaseSocket() throws InterruptedException {
        ImManager.init(RuntimeEnvironment.getApplication());
        Dispatcher calls = WebSockClient.getInstance().getHttpClient().dispatcher();
        if (!waitFor(() -> calls.runningCalls().stream().noneMatch(Call::isCanceled))) {
            throw new AssertionError("a released socket is still running");
        }
        WebSockClient.getInstance().setConnectionStatus(null);
    }

    /** A deep copy of the server's user with this uid, for restoreUser after the test. */
    public static JsonObject saveUser(StubServer server, int uid) {
        synchronized (server.getState()) {
            return server.getState().userByUid(uid).deepCopy();
        }
    }

    /** Puts a saveUser copy back key by key into the same user object (once: its values go in as they are). */
    public static void restoreUser(StubServer server, JsonObject saved) {
        synchronized (server.getState()) {
            JsonObject user = server.getState().userByUid(saved.get("uid").getAsInt());
            for (String key : new ArrayList<>(user.keySet())) user.remove(key);
            for (Map.Entry<String, JsonElement> e : saved.entrySet()) user.add(e.getKey(), e.getValue());
        }
    }

    /** The threads, still alive, that an executor has made under its default names ("pool-…") since before was taken. */
    public static List<Thread> newPoolThreads(Set<Thread> before) {
        List<Thread> made = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("pool-") && !before.contains(thread)) made.add(thread);
        }
        return made;
    }

    /** Runs the main looper (its clock moving on) until the condition holds; false after 15 s (slow machines). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
