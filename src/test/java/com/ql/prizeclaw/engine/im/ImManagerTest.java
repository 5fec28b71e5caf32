package com.ql.prizeclaw.engine.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.StartActivity;
import com.ql.prizeclaw.commen.other.Foreback;
import com.ql.prizeclaw.engine.im.websocket.WebSockClient;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.playmodule.activity.WawaGameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

import static com.ql.prizeclaw.engine.im.websocket.WebSockClient.ConnectionStatus.CONNECTED;
import static com.ql.prizeclaw.engine.im.websocket.WebSockClient.ConnectionStatus.DISCONNECTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImManagerTest {

    private StubServer server;
    private Foreback foreback;
    private int otherGold = -1;
    private ActivityController<WawaGameActivity> room;

    /** Before the app is made: its HttpController takes the API URL setting in onCreate. */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.login();
        AppTestSupport.resetTimeGuards();
        // The socket is one for the process: what earlier tests left open is released first.
        AppTestSupport.releaseSocket();
        // ImManager connects at most once a second.
        Thread.sleep(1100);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.setComputationSchedulerHandler(null);
        if (room != null) room.pause().stop().destroy();
        if (foreback != null) RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(foreback);
        ImManager.init(RuntimeEnvironment.getApplication());
        synchronized (server.getState()) {
            // Frees machine 101 that the other player took.
            server.getState().games.remove("101");
            server.getState().room(1, 101).addProperty("status", 1);
            if (otherGold >= 0) server.getState().userByUid(10002).addProperty("now_gold", otherGold);
        }
    }

    private static WebSockClient.ConnectionStatus status() {
        return ImManager.getInstance().getConnectionStatus();
    }

    /** The addresses that the start stores from the version answer, then the connect that it makes. */
    private void connect() throws Exception {
        AppControlManager.saveBaseUrls(server.getBaseUrl(), server.getWebSocketUrl());
        ImManager.getInstance().connect();
        assertTrue(AppTestSupport.waitFor(() -> status() == CONNECTED));
    }

    private JsonObject post(String path, FormBody form) throws Exception {
        Request request = new Request.Builder().url(server.getBaseUrl() + path).post(form).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /** From the start the socket connects; another player's start on machine 101 reaches the room screen. */
    @Test
    public void startConnectsSocketAndRoomShowsAnotherPlayersStart() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        assertTrue(AppTestSupport.waitFor(() -> status() == CONNECTED));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.openWawaGame(list, 101);
        Intent intent = shadowOf(list).getNextStartedActivity();
        room = Robolectric.buildActivity(WawaGameActivity.class, intent).setup();
        TextView info = room.get().findViewById(R.id.tv_room_info);
        // the app's socket alone in the room (one that an earlier test released may still be closing)
        assertTrue(AppTestSupport.waitFor(() -> info.getText().length() > 0 && status() == CONNECTED
                && server.getSocketCount() == 1 && server.getRoomSocketCount(101) == 1));

        // The other player (13800000002, 抓娃娃高手) logs in and starts a game on 101 (20 gold).
        JsonObject other;
        synchronized (server.getState()) {
            other = server.getState().userByUid(10002);
            otherGold = other.get("now_gold").getAsInt();
            other.addProperty("now_gold", otherGold + 20);
        }
        String ssid = post("users/login", new FormBody.Builder().add("phone", "13800000002").add("password", "654321").build())
                .getAsJsonObject("d").get("ssid").getAsString();
        assertEquals(0, post("catcher/game/start", new FormBody.Builder().add("dmid", "101").add("ssid", ssid).build()).get("c").getAsInt());

        TextView player = room.get().findViewById(R.id.tv_player_current_name);
        assertTrue(AppTestSupport.waitFor(() -> "抓娃娃高手".contentEquals(player.getText())));
    }

    /** A global classify-12 message moves the API to the domain that it names; the socket address stays. */
    @Test
    public void domainMessageSwitchesApiDomain() throws Exception {
        connect();
        String other = server.getBaseUrl().replace("127.0.0.1", "localhost");
        try {
            server.pushGlobal(12, Collections.singletonMap("api_domain", other));
            assertTrue(AppTestSupport.waitFor(() -> other.equals(AppControlManager.getApiBaseUrl())));
            assertEquals(server.getWebSocketUrl(), AppControlManager.getChatSocketUrl());
        } finally {
            AppControlManager.saveBaseUrls(server.getBaseUrl(), server.getWebSocketUrl());
        }
    }

    /** A heartbeat goes every 20 s; a lost socket is connected again on the 3 s task, but not while offline. */
    @Test
    public void heartbeatAndReconnectEveryThreeSeconds() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        connect();
        int beats = server.getHeartbeatCount();
        assertTrue(AppTestSupport.waitFor(() -> {
            clock.advanceTimeBy(20, TimeUnit.SECONDS);
            return server.getHeartbeatCount() > beats;
        }));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ImManager.getInstance().disconnect();
        assertTrue(AppTestSupport.waitFor(() -> status() == DISCONNECTED));
        clock.advanceTimeBy(9, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals(DISCONNECTED, status());

        shadowOf(cm).setActiveNetworkInfo(network);
        assertTrue(AppTestSupport.waitFor(() -> {
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            return status() == CONNECTED;
        }));
    }

    /** Back in front on a screen other than the start, the app connects the socket lost in the back. */
    @Test
    public void returningToFrontReconnects() throws Exception {
        // Foreback registers on the first application of the JVM only; each test has its own.
        foreback = new Foreback();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(foreback);
        connect();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.pause().stop();
        // In the back the timers don't run: the task that the loss starts never ticks.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new TestScheduler());
        ImManager.getInstance().disconnect();
        assertTrue(AppTestSupport.waitFor(() -> status() == DISCONNECTED));

        TestScheduler front = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> front);
        screen.start().resume();
        assertTrue(AppTestSupport.waitFor(() -> {
            front.advanceTimeBy(3, TimeUnit.SECONDS);
            return status() == CONNECTED;
        }));
    }
}
