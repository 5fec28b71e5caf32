/*
 * Checks that initBugly builds the crash report user id from the cached user's scode, prefixed
 * with test- while EnvConfig.apiMode is true.
 */
package com.ql.prizeclaw.manager;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.config.EnvConfig;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BuglyUtilTest {

    /** Crash reports name the user's invite code on the test API as on the online one. */
    @Test
    public void crashReportUserIdNamesEnvironmentAndInviteCode() throws Exception {
        AppTestSupport.server();
        // cacheUserInfo stores the parsed user, so initBugly reads scode QL10001 from it without
        // any login.
        new UserModelImpl().cacheUserInfo(new Gson().fromJson("{\"uid\":10001,\"scode\":\"QL10001\"}", UserInfo_.class));
        boolean apiMode = EnvConfig.apiMode;
        // apiMode is a static flag shared across tests, so finally restores the old value even
        // when the assertion fails.
        try {
            EnvConfig.apiMode = true;
            BuglyUtil.initBugly(RuntimeEnvironment.getApplication());
            assertTrue(CrashReport.getUserId(), CrashReport.getUserId().startsWith("test-Scode:QL10001"));
        } finally {
            EnvConfig.apiMode = apiMode;
        }
    }
}
