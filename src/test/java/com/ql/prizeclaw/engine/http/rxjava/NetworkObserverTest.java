/*
 * Feeds NetworkObserver one answer or one error through an RxJava Observable and records which of
 * onSuccess and onFailure ran and with what BaseBean, while an EventBus subscriber records every
 * MainMessageEvent code posted. Code 0 must pass the same bean to onSuccess; other codes go to
 * onFailure with code and message, and -2005 also posts main_relogin. Exceptions are turned into
 * failure codes: timeout -3, refused connection or unknown host -2, other IOException -1 with its
 * message, and an ApiException keeps its own code and message. The config uses a plain Application
 * so the app's own Application class is not created.
 */
package com.ql.prizeclaw.engine.http.rxjava;

import android.app.Application;

import com.ql.prizeclaw.commen.event.MainMessageEvent;
import com.ql.prizeclaw.engine.http.ApiException;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.ErrorInfoBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkObserverTest {

    /**
     * Records what reaches each callback.
     */
    static class RecordingObserver extends NetworkObserver<BaseBean<String>> {
        /**
         * Both stay null unless their callback runs, which the tests use to prove the other path
         * was not taken.
         */
        BaseBean<String> success;
        BaseBean<String> failure;

        @Override
        public void onSuccess(BaseBean<String> bean) {
            success = bean;
        }

        @Override
        public void onFailure(BaseBean<String> error) {
            failure = error;
        }
    }

    public static class MainEventRecorder {
        final List<String> codes = new ArrayList<>();

        @Subscribe
        public void onMainMessage(MainMessageEvent event) {
            codes.add(event.getCode());
        }
    }

    /**
     * Registered in setUp and unregistered in tearDown so the default bus holds no recorder from
     * an earlier test.
     */
    private final MainEventRecorder recorder = new MainEventRecorder();

    @Before
    public void setUp() {
        EventBus.getDefault().register(recorder);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(recorder);
    }

    /**
     * The data is non-null so only the code decides between success and failure.
     */
    private static BaseBean<String> answer(int code, String msg) {
        BaseBean<String> bean = new BaseBean<>();
        bean.setC(code);
        bean.setM(msg);
        bean.setD("data");
        return bean;
    }

    private static RecordingObserver deliver(BaseBean<String> bean) {
        RecordingObserver observer = new RecordingObserver();
        // Observable.just emits on the calling thread, so the callbacks have already run when
        // deliver returns.
        Observable.just(bean).subscribe(observer);
        return observer;
    }

    private static RecordingObserver fail(Throwable error) {
        RecordingObserver observer = new RecordingObserver();
        // The type witness lets the error stream match the observer's BaseBean<String> type.
        Observable.<BaseBean<String>>error(error).subscribe(observer);
        return observer;
    }

    @Test
    public void codeZeroGoesToOnSuccessOnly() {
        BaseBean<String> bean = answer(0, "ok");
        RecordingObserver observer = deliver(bean);

        // assertSame requires the very bean that was sent, not a copy.
        assertSame(bean, observer.success);
        assertNull(observer.failure);
        assertTrue(recorder.codes.isEmpty());
    }

    @Test
    public void serverErrorGoesToOnFailureWithCodeAndMessage() {
        RecordingObserver observer = deliver(answer(-2006, "not in room"));

        assertNull(observer.success);
        assertEquals(-2006, observer.failure.getC());
        assertEquals("not in room", observer.failure.getM());
        assertTrue(recorder.codes.isEmpty());
    }

    @Test
    public void sessionExpiredAsksForReloginAndStillFails() {
        RecordingObserver observer = deliver(answer(-2005, "login expired"));

        assertNull(observer.success);
        assertEquals(-2005, observer.failure.getC());
        // Exactly one event, so the relogin request is posted once per expired answer.
        assertEquals(1, recorder.codes.size());
        assertEquals("main_relogin", recorder.codes.get(0));
    }

    @Test
    public void networkFailuresBecomeErrorCodes() {
        // Timeout gives -3; refused connection and unknown host give -2.
        assertEquals(-3, fail(new SocketTimeoutException("timeout")).failure.getC());
        assertEquals(-2, fail(new ConnectException("refused")).failure.getC());
        assertEquals(-2, fail(new UnknownHostException("no host")).failure.getC());
        RecordingObserver other = fail(new IOException("reset"));
        assertEquals(-1, other.failure.getC());
        assertEquals("reset", other.failure.getM());
        assertNull(other.success);
        assertTrue(recorder.codes.isEmpty());
    }

    @Test
    public void serverCodeCarriedByApiExceptionIsKept() {
        // The failure's message is taken from the ErrorInfoBean's msg, as the assertion below
        // checks.
        ErrorInfoBean err = new ErrorInfoBean();
        err.setMsg("machine busy");
        RecordingObserver observer = fail(new ApiException(-2004, err));

        assertEquals(-2004, observer.failure.getC());
        assertEquals("machine busy", observer.failure.getM());
        assertTrue(recorder.codes.isEmpty());
    }
}
