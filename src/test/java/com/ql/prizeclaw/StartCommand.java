package com.ql.prizeclaw;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.entiy.LoginUserInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer;
import stubserver.StubState;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app under Robolectric against the stand-in server, from the
 * manifest's launcher activity. It does the system's part and no more: it starts each activity
 * that the app starts (and hands results back to the caller), lets dialogs show, prints the name
 * of each screen and dialog as it comes up and saves a PNG of each under target/screens/.
 * Not a test (surefire does not pick it up by default); run it with
 * <pre>
 * mvn -B test -Dtest=StartCommand -Dsurefire.failIfNoSpecifiedTests=false -Dstart.seconds=20 -Dstart.until=MainActivity
 * </pre>
 * start.seconds: how long to run (default 20); start.until: the simple class name of the screen or
 * dialog to stop at (default: none); start.login: the phone of a seed user of the stand-in server
 * who logged in on an earlier run (default: none, the app starts logged out and stops at log-in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {

    private static final long STEP_MS = 50;
    /** A screen is drawn once it has been up this long (its data has come), or when it goes. */
    private static final long SETTLE_MS = 1500;

    private static StubServer server;

    /** One started activity, with who started it for which request. */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity caller;
        int requestCode = -1;
        boolean resumed;
    }

    private final List<Entry> stack = new ArrayList<>();
    private final Set<Object> reported = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Activities shown but not yet drawn, with the time they came up. */
    private final Map<Activity, Long> pending = new IdentityHashMap<>();
    private File dir;
    private int count;
    private String until;
    private boolean stop;

    @BeforeClass
    public static void startServer() throws Exception {
        // Before the application starts: it reads the API URL in onCreate.
        server = new StubServer();
        String url = server.start();
        System.setProperty(AppControlManager.API_URL_PROPERTY, url);
        System.out.println("start: stand-in server at " + url);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        long seconds = Long.getLong("start.seconds", 20);
        until = System.getProperty("start.until", "");
        dir = new File("target/screens");
        dir.mkdirs();
        String phone = System.getProperty("start.login", "");
        if (!phone.isEmpty()) {
            // As the app's log-in leaves it: the stand-in's whole login answer (ssid, IM sign, user) saved by UserModelImpl.
            String answer;
            synchronized (server.getState()) {
                JsonObject user = server.getState().userByPhone(phone);
                answer = StubState.loginInfo(user, server.getState().newSession(user)).toString().replace("{base}", server.getBaseUrl());
            }
            new UserModelImpl().saveLoginUser(new Gson().fromJson(answer, LoginUserInfo.class));
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launcher, null, -1);
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!stop && System.currentTimeMillis() < end) {
            Thread.sleep(STEP_MS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            followStarts(app);
            closeFinished();
            showDialogs();
            drawSettled(false);
        }
        if (!stop) {
            drawSettled(true);
            System.out.println("start: " + seconds + " s are up");
        }
    }

    /** Starts the activities that the app asked for, on top of the stack. */
    private void followStarts(Application app) throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null && !stop) {
            int requestCode = -1;
            Activity top = top();
            if (top != null) {
                ShadowActivity.IntentForResult forResult = shadowOf(top).peekNextStartedActivityForResult();
                if (forResult != null && forResult.intent.filterEquals(intent)) {
                    shadowOf(top).getNextStartedActivityForResult();
                    requestCode = forResult.requestCode;
                }
            }
            launch(intent, top, requestCode);
        }
    }

    private void launch(Intent intent, Activity caller, int requestCode) throws Exception {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            System.out.println("start: no activity for " + intent);
            return;
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && below.resumed) {
            draw(below.controller.get());
            below.controller.pause();
            below.resumed = false;
        }
        Entry entry = new Entry();
        entry.caller = caller;
        entry.requestCode = requestCode;
        entry.controller = Robolectric.buildActivity(cls, intent).setup();
        entry.resumed = true;
        stack.add(entry);
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.stop();
        }
        Activity activity = entry.controller.get();
        System.out.println("screen: " + cls.getSimpleName());
        pending.put(activity, System.currentTimeMillis());
    }

    /** Destroys the activities that finished, hands results back, resumes the one on top. */
    private void closeFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) continue;
            draw(activity);
            stack.remove(i);
            if (entry.resumed) entry.controller.pause();
            entry.controller.stop().destroy();
            System.out.println("closed: " + activity.getClass().getSimpleName());
            if (entry.caller != null && entry.requestCode >= 0 && !entry.caller.isFinishing()) {
                shadowOf(entry.caller).callOnActivityResult(entry.requestCode,
                        shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
        }
        Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top != null && !top.resumed && !top.controller.get().isFinishing()) {
            top.controller.restart().resume();
            top.resumed = true;
            System.out.println("screen: " + top.controller.get().getClass().getSimpleName() + " (back)");
        }
    }

    /** Reports and draws each dialog once, when it first shows. */
    private void showDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing() || reported.contains(dialog)) continue;
            reported.add(dialog);
            String name = dialog.getClass().getSimpleName();
            for (Entry entry : stack) {
                if (!(entry.controller.get() instanceof FragmentActivity)) continue;
                for (Fragment f : ((FragmentActivity) entry.controller.get()).getSupportFragmentManager().getFragments()) {
                    if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() == dialog) {
                        name = f.getClass().getSimpleName();
                    }
                }
            }
            System.out.println("dialog: " + name);
            save(name, dialog.getWindow().getDecorView());
            if (name.equals(until)) stop = true;
        }
    }

    private void drawSettled(boolean all) {
        for (Activity activity : new ArrayList<>(pending.keySet())) {
            if (all || System.currentTimeMillis() - pending.get(activity) >= SETTLE_MS) {
                draw(activity);
            }
        }
    }

    private void draw(Activity activity) {
        if (pending.remove(activity) == null) return;
        String name = activity.getClass().getSimpleName();
        save(name, activity.getWindow().getDecorView());
        if (name.equals(until)) stop = true;
    }

    private void save(String name, View view) {
        try {
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                int w = View.MeasureSpec.makeMeasureSpec(view.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
                int h = View.MeasureSpec.makeMeasureSpec(view.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.AT_MOST);
                view.measure(w, h);
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File file = new File(dir, String.format("%02d-%s.png", ++count, name));
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  saved " + file.getPath());
        } catch (Exception e) {
            System.out.println("  could not draw " + name + ": " + e);
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }
}
