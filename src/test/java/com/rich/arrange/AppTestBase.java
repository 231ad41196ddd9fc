/*
 * Base class for the Robolectric app tests. Before each test it resets static state that would
 * carry over, starts a new ArrangeServer and stores its address in the app's settings; after each
 * test it drains queued requests and stops the server. Tests start screens with startApp, next,
 * waitForNext and show, and they set up accounts, teams and shifts through the app's own
 * UserServerManager calls. They inspect screens by walking the view tree for visible text. Time
 * runs two ways: idle advances the main looper's clock, while waitFor polls in real time for up to
 * 15 s so that background threads can finish.
 */
package com.rich.arrange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rich.arrange.activity.MainActivity;
import com.rich.arrange.activity.SplashActivity;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.manage.UserSpManager;
import com.rich.arrange.standin.ArrangeServer;
import com.rich.arrange.utils.Constants;
import com.rich.arrange.vo.ClassesVo;
import com.rich.arrange.vo.FunctionVo;
import com.rich.arrange.vo.LocationVo;
import com.rich.arrange.vo.UserVo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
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
    /**
     * A new server for every test.
     */
    protected ArrangeServer server;
    /**
     * The port the server listens on, stored as the app's server port.
     */
    protected int port;

    @Before
    public void startServer() throws Exception {
        // The app and its libraries keep some state in statics, which outlive one test's application.
        setStatic("com.rich.arrange.manage.LiteOrmDBManager", "instance", null);
        // With both fields nulled, the database manager is built again for this test's
        // application.
        setStatic("com.rich.arrange.manage.LiteOrmDBManager", "liteOrm", null);
        // Zeroed so that no click time from a past test carries over.
        setStatic("com.rich.arrange.utils.DoubleClickExitHelper", "lastClickTime", 0L);
        // ButterKnife ignores clicks until the looper runs after the last one, even a past test's.
        setStatic("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        // A past test's snackbar would stay current, with its timeout lost with that test's looper.
        setStatic("android.support.design.widget.SnackbarManager", "sSnackbarManager", null);
        // start(0) returns the port the server took.
        server = new ArrangeServer();
        port = server.start(0);
        UserSpManager sp = userSpManager();
        // Only the stored settings change here; SplashActivity applies them at start, which is why
        // register first checks that the app was started.
        sp.setIpAddress("127.0.0.1");
        sp.setIpPort(String.valueOf(port));
    }

    @After
    public void stopServer() throws Exception {
        // The app's requests queue on AsyncTask's serial executor, which outlives the test: a request
        // still queued would reach the next test's server with this test's session and log it out.
        finishQueuedRequests();
        server.stop();
    }

    /** Lets the requests that the app has queued so far finish, and their results reach the screen. */
    protected static void finishQueuedRequests() throws Exception {
        FutureTask<Void> drained = new FutureTask<>(() -> null);
        // The serial executor runs its tasks one at a time in order, so once this empty task has
        // run, every request queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(drained);
        // Fails with a TimeoutException after 30 s instead of hanging.
        drained.get(30, TimeUnit.SECONDS);
        // Runs the results those requests posted to the main looper.
        idle(100);
    }

    private static void setStatic(String className, String field, Object value) throws Exception {
        // getDeclaredField finds fields of that exact class, private ones included; a missing
        // class or field throws.
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        // The target is null because the field is static.
        f.set(null, value);
    }

    /** The app's own server calls. */
    protected static UserServerManager userServerManager() {
        return UserServerManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The app's stored settings: server address, signed-in user and team. */
    protected static UserSpManager userSpManager() {
        return UserSpManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Starts the app as its launcher does. */
    protected static SplashActivity startApp() {
        // setup runs create, start and resume and makes the screen visible.
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        // Gives the splash screen three seconds of looper time for the work it posts at start.
        idle(3000);
        return c.get();
    }

    /** Signs the user in and starts the app again, which then opens the main screen. */
    protected static MainActivity startAppAs(String phone, String password) {
        signIn(phone, password);
        return next(startApp());
    }

    /** Builds and shows the activity that the given one started last. */
    protected static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started screen is taken
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        return show(intent);
    }

    /** Waits for the given activity to start another, then builds and shows that one. */
    protected static <T extends Activity> T waitForNext(Activity from) {
        return show(waitForStartedIntent(from));
    }

    /** Waits for the given activity to start another; returns the intent it started it with. */
    protected static Intent waitForStartedIntent(Activity from) {
        Intent[] started = new Intent[1];
        // The array carries the intent out of the lambda, and polling stops at the first started
        // intent.
        waitFor("a started screen", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Builds and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T show(Intent intent) {
        try {
            // The class comes from the intent's component, so a caller that assigns the result to
            // the wrong type fails with a ClassCastException at its own line.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Passing the intent hands its extras to the new screen.
            return (T) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    protected static void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        // The intent that to started for a result is the key that receiveResult matches against.
        Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
        // Delivers from's result code and data to to's onActivityResult.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle(100);
    }

    /** Taps a tab of the main screen and lets it show. */
    protected static MainActivity openTab(MainActivity main, int tabId) {
        main.findViewById(tabId).performClick();
        idle(500);
        return main;
    }

    /** Runs the main looper for the given time. */
    protected static void idle(long millis) {
        // Advances the looper's clock and runs every message due within that time, delayed ones
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background requests finish, running the main looper until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The limit is 15 s of real time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs only the messages already due, without moving the looper's clock, and then
            // checks the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                // The sleep gives background threads time to work between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Registers a user through the app's own server calls; the app then holds them as signed in. */
    protected long register(String phone, String name, String password) {
        // The app's port only matches this test's port after the splash screen has applied the
        // stored address, so this fails when the app was not started first.
        assertEquals("start the app first: it applies the server address", port, Constants.PORT_DEFAULT);
        UserServerManager usm = userServerManager();
        assertTrue(usm.getRegisterAuthCode(phone));
        // Uses the code the server issued for the phone.
        assertTrue(usm.registerNew(phone, name, password, server.authCodeOf(phone)));
        // Registration signs the user in, so the stored id is the new user's.
        return userSpManager().getUserId();
    }

    /** Registers a user who then creates a team and leads it under their own name; returns their id. */
    protected long registerWithTeam(String phone, String name, String password, String teamName) {
        long uid = register(phone, name, password);
        // The team is created with the session of the user who just registered.
        assertTrue(userServerManager().createTeam(uid, AppContext.get().getSessionKey(), name, teamName));
        return uid;
    }

    /**
     * The signed-in leader invites a new user into the department (0 for none); the user registers,
     * stays signed in and accepts. Returns their id.
     */
    protected long registerInvitedMember(String phone, String name, String password, int departmentId) {
        // Runs as the leader, who is still signed in until register replaces them.
        assertTrue(userServerManager().addDepartmentUser(Collections.singletonList(new UserVo(name, phone, departmentId))));
        long uid = register(phone, name, password);
        // The new user is now the one signed in, and accepts the first of their messages as the
        // invite.
        assertTrue(userServerManager().agreeInvite(FunctionVo.State.PASS.value, userServerManager().getUserMessages().get(0).id));
        return uid;
    }

    /** Signs the device's user out locally, as logging out does, and signs another one in. */
    protected static void signIn(String phone, String password) {
        // Clearing first lets login store the new user.
        userSpManager().cleanUser();
        assertTrue(userServerManager().login(phone, password));
    }

    /**
     * Adds a shift as the signed-in leader, working at the given "lat,lng" (null for no location);
     * returns the id of the newest shift.
     */
    protected static int addShift(String name, String onWorkTime, String offWorkTime, String workAddress, String latLng) {
        ClassesVo shift = new ClassesVo();
        shift.classesName = name;
        shift.onWorkTime = onWorkTime;
        shift.offWorkTime = offWorkTime;
        shift.workAddress = workAddress;
        if (latLng != null) {
            shift.vo = new LocationVo();
            // Example: "31.2,121.4" gives lat "31.2" and lng "121.4"; text with no comma throws an
            // ArrayIndexOutOfBoundsException on the second split.
            shift.vo.lat = latLng.split(",")[0];
            shift.vo.lng = latLng.split(",")[1];
        }
        long uid = AppContext.get().getUserServerId();
        String key = AppContext.get().getSessionKey();
        assertTrue(userServerManager().addClasses(uid, key, shift));
        List<ClassesVo> all = userServerManager().getClassesList(uid, key);
        // The last entry of the list is taken as the new shift.
        return all.get(all.size() - 1).classesId;
    }

    /** Lets the device's GPS report the given place. */
    protected static void moveDeviceTo(double latitude, double longitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        // Accuracy of 10 m, stamped with the current time.
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        // The shadowed location manager hands the fix to its registered listeners.
        shadowOf(lm).simulateLocation(l);
    }

    /** The root view of the screen's window. */
    protected static View rootView(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** The texts a person sees on the screen. */
    protected static List<String> visibleTexts(Activity screen) {
        return visibleTexts(rootView(screen));
    }

    /** The texts a person sees on the screen. */
    protected static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped; texts come in depth-first order, each parent before its
        // children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** The text shown by the screen's text view with the id. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The title in the screen's toolbar. */
    protected static String title(Activity screen) {
        return text(screen, R.id.tvTitle);
    }

    /** Types the text into the screen's field with the id. */
    protected static void type(Activity screen, int fieldId, String text) {
        ((EditText) screen.findViewById(fieldId)).setText(text);
    }

    /** The screen's list, the one with the id list_view. */
    protected static ListView listView(Activity screen) {
        return (ListView) screen.findViewById(R.id.list_view);
    }

    /** The visible text view showing exactly this text, or null. */
    protected static TextView findViewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        // The whole text must match; the first match in depth-first order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findViewWithText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown view of the type at or below root, or null. */
    protected static <T extends View> T findShownView(View root, Class<T> type) {
        // isShown also requires every ancestor to be visible, so the search walks into hidden
        // groups, but nothing inside them can match.
        if (type.isInstance(root) && root.isShown()) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findShownView(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view, which must take the tap; ButterKnife takes the next one only after the main looper has run. */
    protected static void tap(View view) {
        assertTrue(view.performClick());
        // The short idle lets ButterKnife take the next click.
        idle(50);
    }

    /** Taps the row or button that holds the view, as a finger on it would. */
    protected static void tapRowOrButtonHolding(View view) {
        for (View v = view; v != null; v = (View) v.getParent()) {
            // The nearest ancestor with a click listener takes the tap.
            if (v.hasOnClickListeners()) {
                assertTrue(v.performClick());
                return;
            }
            // A direct child of an AdapterView is one of its rows; performItemClick fires the
            // list's item listener with that row's position and id.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // Reached when the walk ends without finding a listener or a list row.
        throw new AssertionError("nothing to tap");
    }

    /** Taps the row or button that holds the visible text. */
    protected static void clickText(View root, String text) {
        View view = findViewWithText(root, text);
        assertTrue("no " + text, view != null);
        tapRowOrButtonHolding(view);
    }

    /** Taps the toolbar's right button and then the item of the popup it opens; returns the items shown. */
    protected static List<String> chooseFromToolbarMenu(Activity screen, String item) {
        screen.findViewById(R.id.llRight).performClick();
        idle(100);
        // The popup most recently shown in the application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findShownView(popup.getContentView(), ListView.class);
        List<String> items = new ArrayList<>();
        // Items are compared in their String.valueOf form, so the names must match what the
        // adapter items print as.
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add(String.valueOf(list.getAdapter().getItem(i)));
        assertTrue("no menu item " + item + " in " + items, items.contains(item));
        // The item listener gets a null view, with only the position and an id of 0.
        list.performItemClick(null, items.indexOf(item), 0);
        // Dismissed here in case the item listener left the popup open.
        popup.dismiss();
        idle(100);
        return items;
    }

    /** Waits for a toast showing exactly this text. */
    protected static void waitForToast(String text) {
        // Only the latest toast is checked.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The text of the snackbar the screen shows, or null. */
    protected static String snackbarText(Activity screen) {
        // The short idle lets the snackbar appear.
        idle(100);
        // Looks up the design library's snackbar text id; it is null when no snackbar is shown.
        TextView t = (TextView) screen.findViewById(android.support.design.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }
}
