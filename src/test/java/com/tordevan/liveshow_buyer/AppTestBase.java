/*
 * Gives every Robolectric test a fresh server replacement on a free port and an app whose
 * singletons are cleared first. It also provides helpers that drive the screens the way a user
 * does. startServer must run before anything touches AppPrefs, so the domain lands in the
 * preferences this test will use. Volley delivers its replies on the main looper, so tests call
 * waitFor or settle to let those replies reach the screens. stopServer shuts the server after each
 * test.
 */
package com.tordevan.liveshow_buyer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.tordevan.liveshow_buyer.net.RequestManager;
import com.tordevan.liveshow_buyer.prefs.AppPrefs;
import com.tordevan.liveshow_buyer.ui.LoginActivity;
import com.tordevan.liveshow_buyer.ui.MainActivity;
import com.tordevan.liveshow_buyer.util.ActivityStack;
import com.tordevan.liveshow_buyer.util.AreaManager;
import com.tordevan.liveshow_buyer.util.DeviceUtil;
import com.tordevan.liveshow_buyer.util.SessionManager;
import com.tordevan.liveshow_buyer.util.ToastUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh server replacement and a fresh app pointed at it; the app's singletons from an
 * earlier test are dropped, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Started anew in startServer for every test; subclasses post to it directly and build URLs
     * from its base URL.
     */
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // The static instance field is read reflectively; it is null when no earlier test in this
        // JVM built the request manager, and then there is no queue to stop.
        Object manager = read(RequestManager.class, "instance");
        if (manager != null) {
            RequestQueue queue = (RequestQueue) read(RequestManager.class, "requestQueue", manager);
            // Replies still in flight from the last test are dropped, not delivered into this one.
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            // Stopping the old queue halts its dispatcher threads, so they don't keep working on
            // requests aimed at the previous server.
            queue.stop();
        }
        // Each listed class has its static instance field set to null, so the next getInstance
        // starts over as in a new process; a class without that field makes getDeclaredField throw
        // and fails the setup.
        for (Class<?> type : new Class<?>[]{AppPrefs.class, RequestManager.class, SessionManager.class,
                DeviceUtil.class, AreaManager.class, ActivityStack.class, ToastUtil.class}) {
            write(type, "instance", null);
        }
        // ActivityStack also holds a static activities field, cleared separately so screens from
        // the last test are not kept.
        write(ActivityStack.class, "activities", null);
        // Port 0 lets the server take any free port, so tests never depend on a fixed one.
        server = BackendServer.start(0);
        // Must follow the reset above, or clearing AppPrefs' instance would drop the domain just
        // set.
        AppPrefs.getInstance().setDomain(server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Finds fields declared on exactly this class, not inherited ones, and opens private ones for
     * reading and writing.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Object read(Class<?> type, String name) throws Exception {
        return read(type, name, null);
    }

    /**
     * A null owner reads a static field.
     */
    protected static Object read(Class<?> type, String name, Object owner) throws Exception {
        return field(type, name).get(owner);
    }

    /**
     * Always writes with a null owner, so only static fields can be set this way.
     */
    protected static void write(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }

    /** Lets the main looper run (Volley delivers on it) until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for at most 15 seconds. Each round first drains the main looper, so callbacks
        // queued by Volley's threads run, then checks, then sleeps 20 ms to give those threads
        // time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is checked only after a failed check, so a condition that turns true in
            // the last round still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Lets the main looper run for a while, for replies that change nothing a test can wait on. */
    protected static void settle() throws Exception {
        // 25 rounds of 20 ms give about half a second for replies to arrive and be delivered.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume and makes it visible, so
        // the returned screen is laid out and clickable.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Builds the activity that the given one started last, as Android would. */
    protected static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // Builds the class named in the intent's component with that same intent, so the new
        // screen reads the extras it was given; an intent without a component fails here.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        // findViewById gives null for an id that is not in the current layout, and performClick
        // then throws.
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Registers an account straight on the server replacement, as another device would. */
    protected void registerOnServer(String username, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl()
                + "liveshow/business/register").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            // The user name and password are placed into the JSON text as they are, so they must
            // not contain quotes or backslashes.
            out.write(("{\"username\":\"" + username + "\",\"password\":\"" + password + "\",\"email\":\"a@b.cn\","
                    + "\"firstname\":\"明\",\"lastname\":\"王\",\"country\":\"中国\",\"area\":\"广东\",\"address\":\"天河路1号\","
                    + "\"countryCode\":\"86\",\"phone\":\"13800000000\",\"wechatOrQQ\":\"wx1\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the status sends the request; anything but 200 fails the test.
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }

    /** Registers an account and logs it in through the login screen; returns the main screen. */
    protected MainActivity login(String username, String password) throws Exception {
        registerOnServer(username, password);
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.user_name, username);
        type(login, R.id.password, password);
        click(login, R.id.login);
        // Login answers asynchronously, so this waits until the login screen has started
        // something; peek leaves that intent for next to take.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The cast holds only if the login screen's next screen is MainActivity.
        return (MainActivity) next(login);
    }
}
