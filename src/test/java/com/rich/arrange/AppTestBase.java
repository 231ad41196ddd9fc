package com.rich.arrange;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rich.arrange.activity.SplashActivity;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.manage.UserSpManager;
import com.rich.arrange.standin.ArrangeServer;
import com.rich.arrange.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in for each test and points the app at it through its own
 * server-address setting, which SplashActivity applies at start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ArrangeServer server;
    protected int port;

    @Before
    public void startServer() throws Exception {
        // The app and its libraries keep some state in statics, which outlive one test's application.
        setStatic("com.rich.arrange.manage.LiteOrmDBManager", "instance", null);
        setStatic("com.rich.arrange.manage.LiteOrmDBManager", "liteOrm", null);
        setStatic("com.rich.arrange.utils.DoubleClickExitHelper", "lastClickTime", 0L);
        // ButterKnife ignores clicks until the looper runs after the last one, even a past test's.
        setStatic("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        // A past test's snackbar would stay current, with its timeout lost with that test's looper.
        setStatic("android.support.design.widget.SnackbarManager", "sSnackbarManager", null);
        server = new ArrangeServer();
        port = server.start(0);
        UserSpManager sp = UserSpManager.getInstance(RuntimeEnvironment.getApplication());
        sp.setIpAddress("127.0.0.1");
        sp.setIpPort(String.valueOf(port));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Starts the app as its launcher does. */
    protected SplashActivity startApp() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(3000);
        return c.get();
    }

    /** Builds and shows the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        return (T) Robolectric.buildActivity(intentClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for the given time. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background requests finish, running the main looper until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Registers a user through the app's own server calls; the app then holds them as signed in. */
    protected long register(String phone, String name, String password) {
        assertEquals("start the app first: it applies the server address", port, Constants.PORT_DEFAULT);
        UserServerManager usm = UserServerManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(usm.getRegisterAuthCode(phone));
        assertTrue(usm.registerNew(phone, name, password, server.authCodeOf(phone)));
        return UserSpManager.getInstance(RuntimeEnvironment.getApplication()).getUserId();
    }

    /** Signs the device's user out locally, as logging out does, and signs another one in. */
    protected void signIn(String phone, String password) {
        UserSpManager.getInstance(RuntimeEnvironment.getApplication()).cleanUser();
        assertTrue(UserServerManager.getInstance(RuntimeEnvironment.getApplication()).login(phone, password));
    }

    /** The texts a person sees on the screen. */
    protected static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
