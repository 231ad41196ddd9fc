/*
 * Drives the app through Robolectric to check the Me tab's header, avatar viewer, feedback, update
 * check and menu entries, the update dialog shown at start-up, and the handover list's right
 * button. Each test builds its state through the base class: it registers a leader, and sometimes
 * an invited member, then relaunches the app and opens a tab. It then taps views and lets the
 * looper run with idle before reading the visible texts. Update results and the update mode are
 * static settings on the Umeng agents, so a test sets them before the action that reads them, and
 * clearUmeng resets them afterwards.
 */
package com.rich.arrange;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.rich.arrange.activity.CompManagerActivity;
import com.rich.arrange.activity.FeedbackActivity;
import com.rich.arrange.activity.LeaveCompActivity;
import com.rich.arrange.activity.LoginActivity;
import com.rich.arrange.activity.MainActivity;
import com.rich.arrange.activity.ModifyPasswordActivity;
import com.rich.arrange.activity.PunchCardRecordActivity;
import com.rich.arrange.activity.ShiftListActivity;
import com.rich.arrange.activity.ViewOriginalImageActivity;
import com.rich.arrange.fragment.MeFragment;
import com.rich.arrange.vo.DepartmentVo;
import com.rich.arrange.widget.UpdateDialogFragment;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me tab (J1-J5), update check at start (K2) and the handover list (K3). */
public class MeTabTest extends AppTestBase {

    /**
     * The agents' settings are static, so an update or mode left over from one test would change
     * the dialogs shown in the next test; both are cleared after every test.
     */
    @After
    public void clearUmeng() {
        OnlineConfigAgent.setConfigParam("update_mode", null);
        UmengUpdateAgent.setAvailableUpdate(null);
    }

    /** A leader with a team, started as the launcher does. */
    private MainActivity leaderMain() {
        // Registration runs on top of this first launch; the second launch, made after the account
        // and team exist, is the one whose next started screen is returned.
        startApp();
        registerWithTeam("13800000001", "张三", "secret1", "一号店");
        return next(startApp());
    }

    /**
     * Builds a single-pointer event at (x, y). Down time and event time are both the current
     * uptime, and the meta state is 0, so every event looks freshly started to the view.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    /**
     * Builds a two-pointer event with pointer ids 0 and 1. Both pointers sit at y = 200, so the
     * span between the fingers is simply |x1 - x0|.
     */
    private static MotionEvent twoFingers(int action, float x0, float x1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xs = {x0, x1};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        long t = SystemClock.uptimeMillis();
        // The arguments after the coordinates are meta state 0, button state 0, x and y precision
        // 1, device id 0, edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * The dialog fragment must already have created its dialog, because getDialog() is
     * dereferenced without a check.
     */
    private static List<String> dialogTexts(DialogFragment dialog) {
        return visibleTexts(dialog.getDialog().getWindow().getDecorView());
    }

    @Test
    public void headerShowsLeaderAndVersionAndZoomsWhenPulled() {
        MainActivity main = openTab(leaderMain(), R.id.tab_rb_d);
        View scroll = main.findViewById(R.id.scroll_view);
        List<String> texts = visibleTexts(scroll);
        // The header must show the leader's name, phone, team name and version text together.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("张三", "13800000001", "一号店", "v1.0")));

        // The header is taken to be the avatar's grandparent, so this lookup depends on the avatar
        // staying two levels inside the header layout.
        View header = (View) main.findViewById(R.id.iv_avatar).getParent().getParent();
        int height = header.getHeight();
        assertTrue(height > 0);
        // The finger goes down at y = 100 and is dragged to 160 and then to 400, a 300-pixel pull.
        // The test expects the header to be exactly 120 pixels taller while the finger is still
        // down.
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 160));
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 400));
        idle(100);
        assertEquals(height + 120, header.getHeight());
        // After the finger lifts, a second of idle time must bring the header back to its original
        // height.
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 400));
        idle(1000);
        assertEquals(height, header.getHeight());
    }

    @Test
    public void memberHeaderShowsDepartment() {
        startApp();
        registerWithTeam("13800000001", "张三", "secret1", "一号店");
        // The department is created while the leader's session is still current, before the member
        // registers into it.
        assertTrue(userServerManager().createDepartment("前台"));
        // get(0) relies on the new department being first in the returned list.
        DepartmentVo dep = userServerManager().listDepartments().get(0);
        registerInvitedMember("13800000002", "李四", "secret2", dep.departmentId);

        MainActivity main = openTab(next(startApp()), R.id.tab_rb_d);
        List<String> texts = visibleTexts(main.findViewById(R.id.scroll_view));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("李四", "13800000002", "前台")));
        // For a member, the department takes the place of the team name, so the team name must not
        // appear.
        assertFalse(texts.contains("一号店"));
    }

    @Test
    public void avatarOpensFullScreenWhereTapAndPinchWork() {
        MainActivity main = openTab(leaderMain(), R.id.tab_rb_d);
        main.findViewById(R.id.iv_avatar).performClick();
        ViewOriginalImageActivity view = next(main);
        // The viewer's title must be the app's "view original image" string.
        assertEquals(view.getString(R.string.txt_view_original_image), title(view));

        // No portrait comes from the server, so the view is blank: a tap still slides the bar away.
        ImageView image = (ImageView) view.findViewById(R.id.original_image);
        View bar = view.findViewById(R.id.rl_toolbar);
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 160, 200));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 160, 200));
        idle(1000);
        // The bar counts as gone when its translation is its own negative height, within half a
        // pixel.
        assertEquals(-bar.getHeight(), bar.getTranslationY(), 0.5f);

        // A loaded portrait zooms when two fingers spread apart.
        image.setImageResource(R.mipmap.zoom_bg);
        float[] before = new float[9];
        image.getImageMatrix().getValues(before);
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 60, 200));
        // Pointer index 1 is packed into the action bits, so this event says that the second
        // finger went down. At that point the fingers are 200 pixels apart (60 and 260).
        image.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 260));
        // The span grows from 200 to 260 and then to 300 (10 and 310), a 1.5-times spread. The
        // assertion below only asks for the x scale to grow by more than 10%.
        image.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 30, 290));
        image.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 10, 310));
        float[] after = new float[9];
        image.getImageMatrix().getValues(after);
        assertTrue(after[Matrix.MSCALE_X] > 1.1f * before[Matrix.MSCALE_X]);
    }

    @Test
    public void feedbackReplyIsListedInTheConversation() {
        MainActivity main = openTab(leaderMain(), R.id.tab_rb_d);
        main.findViewById(R.id.ll_feedback).performClick();
        FeedbackActivity feedback = next(main);
        type(feedback, R.id.et_reply, "希望能导出排班表");
        feedback.findViewById(R.id.btn_send).performClick();
        // The sent reply must appear at once as the first row of the conversation.
        assertEquals("希望能导出排班表", ((ListView) feedback.findViewById(R.id.lv_reply)).getItemAtPosition(0));

        // Opening feedback again from the Me tab must list the reply exactly once, so it is loaded
        // again rather than only kept on the first screen.
        main.findViewById(R.id.ll_feedback).performClick();
        ListView replies = (ListView) next(main).findViewById(R.id.lv_reply);
        assertEquals(1, replies.getCount());
        assertEquals("希望能导出排班表", replies.getItemAtPosition(0));
    }

    @Test
    public void checkForUpdateSaysLatestOrShowsTheLog() {
        MainActivity main = openTab(leaderMain(), R.id.tab_rb_d);
        main.findViewById(R.id.ll_update_version).performClick();
        idle(500);
        // With no update set on the agent, the check reports that the app is already up to date.
        assertTrue(visibleTexts(main).contains("已是最新版本"));

        UpdateResponse update = new UpdateResponse();
        update.version = "1.1";
        update.updateLog = "修复了打卡定位";
        UmengUpdateAgent.setAvailableUpdate(update);
        main.findViewById(R.id.ll_update_version).performClick();
        idle(500);
        // The MeFragment is found by type among the activity's fragments; if several matched, the
        // last one would be kept.
        MeFragment me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) me = (MeFragment) f;
        }
        // The update dialog is a child of MeFragment, not of the activity, and is taken to be its
        // only or first child fragment.
        UpdateDialogFragment dialog = (UpdateDialogFragment) me.getChildFragmentManager().getFragments().get(0);
        assertTrue(dialogTexts(dialog).containsAll(Arrays.asList("修复了打卡定位", "以后再说", "立即更新")));
        // There is nothing to download here; an update that need not be taken leaves the app open.
        dialog.getDialog().findViewById(R.id.dialog_alert_positive).performClick();
        idle(500);
        assertFalse(main.isFinishing());

        // An answer that comes after the tab has left its screen is dropped, without a crash.
        dialog.dismiss();
        main.findViewById(R.id.ll_update_version).performClick();
        // commitNow removes the fragment at once, so the answer to the click above arrives only
        // during the following idle. The test passes as long as that idle throws nothing.
        main.getSupportFragmentManager().beginTransaction().remove(me).commitNow();
        idle(500);
    }

    @Test
    public void updateModeAtStartForcesTheDialogFromTheAppVersionUp() {
        // The update and mode "1" are set before the app starts, because the check at start-up
        // reads them while the main screen is launching.
        UpdateResponse update = new UpdateResponse();
        update.updateLog = "必须更新";
        UmengUpdateAgent.setAvailableUpdate(update);
        OnlineConfigAgent.setConfigParam("update_mode", "1");
        MainActivity main = leaderMain();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        // In this mode the dialog lists exactly the title, the log and the update button, with no
        // button for later.
        assertEquals(Arrays.asList("发现新版本", "必须更新", "立即更新"), dialogTexts(dialog));
        // Back must be consumed, which dispatchKeyEvent reports by returning true, and the dialog
        // must stay on screen.
        assertTrue(dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog.getDialog().isShowing());
        // The pending update also shows a badge on the tab, and on the Me tab the new-version tag
        // replaces the version code.
        assertTrue(main.findViewById(R.id.icon_new).isShown());
        dialog.dismiss();
        openTab(main, R.id.tab_rb_d);
        assertTrue(main.findViewById(R.id.new_version_tag).isShown());
        assertFalse(main.findViewById(R.id.version_code).isShown());

        // Both "0" and a non-numeric mode must give the dialog that can be put off, so only "1"
        // forces it.
        for (String mode : new String[]{"0", "强制"}) {
            OnlineConfigAgent.setConfigParam("update_mode", mode);
            main = next(startApp());
            dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
            assertTrue(mode, dialogTexts(dialog).contains("以后再说"));
        }
    }

    @Test
    public void meEntriesOpenTheirScreens() {
        MainActivity main = openTab(leaderMain(), R.id.tab_rb_d);
        // Each row holds the entry's view id, the screen class it must open and a text that screen
        // must show.
        Object[][] entries = {
                {R.id.tag_team, CompManagerActivity.class, "我的团队"},
                {R.id.tag_record, PunchCardRecordActivity.class, "打卡记录"},
                {R.id.tag_modify_pwd, ModifyPasswordActivity.class, "修改密码"},
                {R.id.tag_go, LeaveCompActivity.class, "离职申请"}};
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            Activity screen = next(main);
            assertEquals(entry[1], screen.getClass());
            assertTrue(visibleTexts(screen).contains(entry[2]));
        }
        main.findViewById(R.id.ll_exit).performClick();
        // Exit asks for confirmation first; the prompt must carry the app's exit prompt string.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(prompt.getWindow().getDecorView()).contains(main.getString(R.string.txt_exit_prompt)));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(500);
        // Confirming must start the login screen and finish the main screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void handoverListRightButtonShowsItsToast() {
        MainActivity main = leaderMain();
        // The handover list opens from the function tab, the same tab that holds the punch card
        // tile.
        openTab(main, R.id.tab_rb_b);
        main.findViewById(R.id.fl_shift).performClick();
        ShiftListActivity list = next(main);
        assertTrue(visibleTexts(list).containsAll(Arrays.asList("交接列表", "交班")));
        list.findViewById(R.id.llRight).performClick();
        assertEquals("暂未开放次功能", ShadowToast.getTextOfLatestToast());
    }
}
