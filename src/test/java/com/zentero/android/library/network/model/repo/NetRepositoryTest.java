/*
 * Exercises NetRepository against a MockWebServer: query sends a GET with the parameters in the
 * URL, submit sends them as a form POST, and both turn the c, d, m answer into a Resource on the
 * repository's LiveData. setUp makes RxJava's IO and main-thread schedulers run inline and points
 * HttpLoader at the mock server, so each call has finished before it returns. tearDown shuts the
 * server down and resets the Rx hooks for later test classes.
 */
package com.zentero.android.library.network.model.repo;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.zentero.android.library.network.model.NetBody;
import com.zentero.android.library.network.model.Resource;
import com.zentero.android.library.network.model.remote.http.HttpConfig;
import com.zentero.android.library.network.model.remote.http.HttpLoader;
import com.zentero.android.library.network.model.remote.http.retrofit.ErrorCode;
import com.zentero.android.library.network.model.remote.http.retrofit.RetrofitManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetRepositoryTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // Trampoline schedulers run the work on the calling thread, which is why the outcome is
        // already in the LiveData when query or submit returns; they are installed before any
        // request is made.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server = new MockWebServer();
        server.start();
        // The base URL is the mock server's root, so "products/info" resolves under it and
        // takeRequest can read back the request sent.
        HttpLoader.getInstance()
                .setProxy(RetrofitManager.getInstance())
                .init(RuntimeEnvironment.getApplication(), new HttpConfig().setBaseUrl(server.url("/").toString()));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Enqueues the body as the next answer, queries "products/info" with pid 7 and returns the
     * only Resource the observer received.
     */
    private Resource<String> query(String body) {
        server.enqueue(new MockResponse().setBody(body));
        NetRepository<String> repository = new NetRepository<>();
        Map<String, Object> params = new HashMap<>();
        params.put("pid", 7);
        List<Resource<String>> handedOn = new ArrayList<>();
        // observeForever needs no lifecycle owner, and registering before the query means no value
        // posted during the call is missed.
        repository.asLiveData().observeForever(handedOn::add);
        repository.query("products/info", params, new TypeToken<NetBody<String>>() {
        });
        // Exactly one value shows that no loading or other intermediate Resource is posted before
        // the outcome.
        assertEquals("only the outcome is handed on", 1, handedOn.size());
        return handedOn.get(0);
    }

    @Test
    public void successCodeGivesData() throws Exception {
        // c 0 marks success, so d becomes the data.
        Resource<String> resource = query("{\"c\":0,\"d\":\"ok\"}");
        assertEquals(Resource.Status.SUCCESS, resource.status);
        assertEquals("ok", resource.data);
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("7", request.getRequestUrl().queryParameter("pid"));
    }

    @Test
    public void serverErrorCodeGivesErrorWithMessage() {
        // A non-zero c gives an error whose code and message are the answer's c and m, here -2001
        // and its message text.
        Resource<String> resource = query("{\"c\":-2001,\"m\":\"邀请码错误\"}");
        assertEquals(Resource.Status.ERROR, resource.status);
        assertEquals(-2001, resource.code);
        assertEquals("邀请码错误", resource.message);
    }

    @Test
    public void unreadableAnswerGivesErrorWithoutServerCode() {
        // An empty body cannot be read as a NetBody, so the error carries the library's
        // ErrorCode.ERROR instead of a server code, and no data.
        Resource<String> resource = query("");
        assertEquals(Resource.Status.ERROR, resource.status);
        assertEquals(ErrorCode.ERROR, resource.code);
        assertNull(resource.data);
    }

    @Test
    public void submitPostsTheParamsAsForm() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"c\":0,\"d\":\"done\"}"));
        NetRepository<String> repository = new NetRepository<>();
        Map<String, Object> params = new HashMap<>();
        params.put("cd_key", "ABC");
        repository.submit("activity/cd_key", params, new TypeToken<NetBody<String>>() {
        });
        // No observer is attached; the value can be read straight away because the call ran
        // inline.
        assertEquals("done", repository.asLiveData().getValue().data);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // The parameters are sent url-encoded in the request body, not in the query string.
        assertEquals("cd_key=ABC", request.getBody().readUtf8());
    }
}
