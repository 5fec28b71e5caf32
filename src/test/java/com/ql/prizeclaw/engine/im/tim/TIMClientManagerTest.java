/*
 * Robolectric test that logs the seed user in against the stub server, then drives the start
 * screen and a game room to check IM group membership and room chat. setUp posts the log-in form,
 * takes the "d" object from the JSON answer and saves it as the logged-in user, so activities
 * built later find a session and IM sign. The groups() helper asks the IM SDK's group manager for
 * the joined groups and runs the main looper so its callback can fill the list before it returns.
 * tearDown destroys the room, if one was built, and re-inits ImManager for the next test.
 */
package com.ql.prizeclaw.engine.im.tim;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.StartActivity;
import com.ql.prizeclaw.engine.im.ImManager;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.bean.ChatBean;
import com.ql.prizeclaw.mvp.model.entiy.LoginUserInfo;
import com.ql.prizeclaw.playmodule.activity.WawaGameActivity;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;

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

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TIMClientManagerTest {

    private StubServer server;
    private ActivityController<WawaGameActivity> room;

    @After
    public void tearDown() {
        // The field is set only once the room's intent has been built; a test that fails earlier
        // leaves it null, so the guard skips the lifecycle calls.
        if (room != null) room.pause().stop().destroy();
        // The socket that the start opened, and its heartbeat, end with the test.
        ImManager.init(RuntimeEnvironment.getApplication());
    }

    /** Before the app is made: its HttpController takes the API URL setting in onCreate. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Only the side effect matters here; the returned server is dropped and fetched again in
        // setUp.
        AppTestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.resetTimeGuards();
        // The seed user's log-in as the log-in screen saves it: session, IM sign and profile.
        Request request = new Request.Builder().url(server.getBaseUrl() + "users/login")
                .post(new FormBody.Builder().add("phone", "13800000001").add("password", "123456").build()).build();
        // The try-with-resources block closes the response, releasing its connection even when
        // parsing throws.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The answer's "d" member holds the user object; it is written back to a JSON string
            // so Gson can map it onto LoginUserInfo.
            String login = new JsonParser().parse(response.body().string()).getAsJsonObject().get("d").toString();
            new UserModelImpl().saveLoginUser(new Gson().fromJson(login, LoginUserInfo.class));
        }
    }

    /** The IM groups that the logged-in user is in, as the IM service answers. */
    private static List<String> groups() {
        List<String> ids = new ArrayList<>();
        // onError is empty, so a failed call leaves the list empty and the caller's contains check
        // is false for that poll.
        TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> list) {
                for (TIMGroupBaseInfo group : list) ids.add(group.getGroupId());
            }
        });
        // Running the main looper lets a callback posted to it run before ids is returned; one not
        // yet delivered leaves the list empty.
        ShadowLooper.idleMainLooper();
        return ids;
    }

    /** From the start the user is in the global group; a chat line sent in room 101 goes to the room's group and its history. */
    @Test
    public void roomChatGoesToRoomGroupAndHistory() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        // Setting up the start screen leads to IM log-in and joining the global group; groups() is
        // polled until that group id appears.
        assertTrue(AppTestSupport.waitFor(() -> groups().contains("stub_global_group")));

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent that openWawaGame starts from a bare host activity is captured and handed to
        // buildActivity, so the room gets the same extras (room 101) it would in the app.
        IntentUtil.openWawaGame(list, 101);
        Intent intent = shadowOf(list).getNextStartedActivity();
        room = Robolectric.buildActivity(WawaGameActivity.class, intent).setup();
        // This local shadows the field: the field keeps the controller for tearDown, the local is
        // the activity itself.
        WawaGameActivity room = this.room.get();
        TextView info = room.findViewById(R.id.tv_room_info);
        // Filled room info means the room's details have loaded, and stub_room_101 in the list
        // means the join is done; only then can a sent line reach the room group.
        assertTrue(AppTestSupport.waitFor(() -> info.getText().length() > 0 && groups().contains("stub_room_101")));

        ((EditText) room.findViewById(R.id.et_input)).setText("今天手气不错");
        room.findViewById(R.id.layout_send_chat_msg).performClick();

        // The room's history, oldest first, ends with the line.
        List<ChatBean> history = new ArrayList<>();
        // Each poll clears the list and registers a fresh listener that adds the room's history,
        // so lines from earlier polls never pile up as duplicates.
        assertTrue(AppTestSupport.waitFor(() -> {
            history.clear();
            ImManager.getInstance().addRoomMessageListener(RuntimeEnvironment.getApplication(), "stub_room_101", history::addAll);
            ShadowLooper.idleMainLooper();
            return !history.isEmpty();
        }));
        // The history is oldest first, so the last entry is the line just sent, with the nickname
        // of the seed user saved in setUp.
        ChatBean last = history.get(history.size() - 1);
        assertEquals("今天手气不错", last.getMes());
        assertEquals("幸运玩家", last.getName());
    }
}
