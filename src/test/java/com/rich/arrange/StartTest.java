/*
 * Checks where the app starts: with no stored user, the splash shows login and register and starts
 * nothing, while a registered user who has a team goes on to the main screen with all five tabs
 * and the first tab selected.
 */
package com.rich.arrange;

import android.view.View;

import com.rich.arrange.activity.MainActivity;
import com.rich.arrange.activity.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void freshStartShowsLoginAndRegister() {
        SplashActivity splash = startApp();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tag_login).getVisibility());
        assertTrue(visibleTexts(splash.findViewById(R.id.tag_login)).containsAll(java.util.Arrays.asList("登录", "注册")));
        // A fresh start must wait for the user to choose instead of moving on.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void storedUserWithTeamGoesToMainWithFiveTabs() {
        startApp();
        registerWithTeam("13800000001", "张三", "secret1", "一号店");
        assertTrue(userSpManager().getTeamId() > 0);

        SplashActivity splash = startApp();
        MainActivity main = next(splash);
        // All five tab buttons must be on screen, not just present in the layout.
        for (int id : new int[]{R.id.tab_rb_a, R.id.tab_rb_b, R.id.tab_rb_m, R.id.tab_rb_c, R.id.tab_rb_d}) {
            assertTrue(main.findViewById(id).isShown());
        }
        assertTrue(main.findViewById(R.id.tab_rb_a).isSelected());
    }
}
