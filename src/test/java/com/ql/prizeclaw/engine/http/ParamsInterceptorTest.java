/*
 * Sends requests through an OkHttpClient that has only ParamsInterceptor to a MockWebServer and
 * reads back what arrived. For a GET it checks that the caller's query stays and the common
 * platform, own_status and version parameters are added. The ssid must be the one saved in
 * AcountManager, replacing the caller's, in the query for GET and in the form body for POST.
 */
package com.ql.prizeclaw.engine.http;

import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.manager.AppPackageInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ParamsInterceptorTest {

    private MockWebServer server;
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        client = new OkHttpClient.Builder().addInterceptor(new ParamsInterceptor()).build();
        // Saved before every request so the "old-ssid" that requests carry must be swapped for
        // this value.
        AcountManager.saveUserSsid("new-ssid");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Queues one canned answer per call and closes the response so the connection is freed;
     * takeRequest returns what the server received.
     */
    private RecordedRequest send(Request request) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"c\":0}"));
        client.newCall(request).execute().close();
        return server.takeRequest();
    }

    @Test
    public void getCarriesCommonParamsAndOnlyTheCurrentSsid() throws Exception {
        RecordedRequest recorded = send(new Request.Builder()
                .url(server.url("/users/info?ssid=old-ssid&page=2")).build());
        HttpUrl url = recorded.getRequestUrl();
        assertEquals("2", url.queryParameter("page"));
        assertEquals("2", url.queryParameter("platform"));
        assertEquals("1", url.queryParameter("own_status"));
        assertEquals(String.valueOf(AppPackageInfoManager.getAppVersionCode()), url.queryParameter("version"));
        // All values of ssid are compared, so the old one must be gone, not just followed by the
        // new one.
        assertEquals(Collections.singletonList("new-ssid"), url.queryParameterValues("ssid"));
    }

    @Test
    public void postFormKeepsItsFieldsAndGetsTheCurrentSsidInTheBody() throws Exception {
        FormBody form = new FormBody.Builder().add("pid", "5").add("ssid", "old-ssid").build();
        RecordedRequest recorded = send(new Request.Builder().url(server.url("/orders/pay")).post(form).build());
        // The exact body shows field order is kept and ssid is replaced in place.
        assertEquals("pid=5&ssid=new-ssid", recorded.getBody().readUtf8());
        assertEquals("2", recorded.getRequestUrl().queryParameter("platform"));
        // For a POST the ssid goes in the body only, while platform still goes in the URL.
        assertNull(recorded.getRequestUrl().queryParameter("ssid"));
    }
}
