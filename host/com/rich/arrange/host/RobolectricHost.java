package com.rich.arrange.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rich.arrange.manage.UserSpManager;
import com.rich.arrange.standin.ArrangeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does: Robolectric creates AppContext and launches the launcher
 * activity, with the backend stand-in running on this machine and the app's server-address
 * setting pointed at it. Prints the screen's visible texts and saves it as screen.png.
 * Run: mvn -B test -Dtest=RobolectricHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RobolectricHost {

    @Test
    public void run() throws Exception {
        ArrangeServer server = new ArrangeServer();
        // The requested port comes from the arrange.port system property and defaults to 0. The
        // app is given the port that start returns, not the one requested.
        int port = server.start(Integer.getInteger("arrange.port", 0));
        UserSpManager sp = UserSpManager.getInstance(RuntimeEnvironment.getApplication());
        // The settings are written before the activity is built, so the screen already sees the
        // local address when it is created.
        sp.setIpAddress("127.0.0.1");
        sp.setIpPort(String.valueOf(port));

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The intent is limited to the app's own package. If the app declares no launcher
        // activity, info is null and the next line throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup drives the activity through create, start, resume and visible, so its views are
        // laid out before the capture.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Robolectric's main looper is paused. idleFor advances its clock by three seconds and
        // runs every task posted or due in that window, such as results that background work posts
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // A capture outside the frame clock would show view animations at their first frame.
        dropAnimations(root);
        root.draw(new Canvas(bitmap));
        // The output path comes from the arrange.screen property and defaults to screen.png in the
        // working directory. The PNG quality argument has no effect on lossless output.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("arrange.screen", "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }

    /**
     * Clears any running view animation on this view and on every descendant, so draw renders the
     * views in their final state.
     */
    private static void dropAnimations(View view) {
        view.setAnimation(null);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dropAnimations(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so texts under a
        // hidden parent are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts are TextView subclasses, so their text is printed too. Each
        // non-empty text gets its own line with two leading spaces, in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
