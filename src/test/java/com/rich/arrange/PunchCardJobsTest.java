/*
 * Checks the punch card screen and the monthly punch record against a local server that the tests
 * drive directly. memberWithShiftToday registers a user with a team, adds a shift tied to a work
 * location and arranges it for today, then relaunches to reach the main screen. The punch tests
 * then move the simulated device and tap the address row. They wait for the screen's answer about
 * the location, tap the punch buttons and compare what the screen shows with what the server
 * stored. The record test signs the first of the month straight on the server and reads the
 * resulting list row by row.
 */
package com.rich.arrange;

import android.view.View;
import android.widget.ListView;

import com.rich.arrange.activity.MainActivity;
import com.rich.arrange.activity.PunchCardActivity;
import com.rich.arrange.activity.PunchCardRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: punch card jobs H1 and H3. */
public class PunchCardJobsTest extends AppTestBase {

    /**
     * Today in yyyy-MM-dd, computed once when the test instance is built; both the server calls
     * and the expected texts are built from it.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * A team member whose shift today works at 一号店门口 (31.2, 121.5), on the main screen.
     */
    private MainActivity memberWithShiftToday() {
        startApp();
        long uid = registerWithTeam("13800000001", "张三", "secret1", "一号店");
        String key = AppContext.get().getSessionKey();
        // The location is stored as "lat,lng" text; the punch screen compares the device fix
        // against it.
        int shiftId = addShift("早班", "08:00", "16:00", "一号店门口", "31.2,121.5");
        // The shift is arranged for today only for the registering user, using the leader's own
        // session key.
        assertTrue(userServerManager().shiftArrange(uid, key, 4, Collections.singletonList(shiftId), today, Collections.singletonList(uid)));
        // The relaunch, plus a second of idle, lets the main screen load the new arrangement
        // before the test continues.
        MainActivity main = next(startApp());
        idle(1000);
        return main;
    }

    private ActivityController<PunchCardActivity> openPunchCard(MainActivity main) {
        tap(main.findViewById(R.id.tab_rb_b));
        tap(main.findViewById(R.id.fl_punch));
        // The screen is built from the intent the main screen started and taken through setup, so
        // it is created, started and resumed like a real launch.
        ActivityController<PunchCardActivity> punch = Robolectric.buildActivity(PunchCardActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // The go-to-work button exists only once today's record has arrived, so the test waits for
        // it before touching the screen.
        waitFor("today's record", () -> punch.get().findViewById(R.id.tv_go_to_work) != null);
        return punch;
    }

    /** Punches with the given button; the time sent is the one the clock shows at the tap. */
    private String punch(PunchCardActivity punch, int button, int shownTime) {
        // The clock is read right before the tap with no idle in between, so the time expected on
        // screen and on the server is the one the clock showed, for example "<today> 08:58:07".
        String sent = today + " " + text(punch, R.id.dClock);
        tap(punch.findViewById(button));
        waitFor("punch shown", () -> sent.equals(text(punch, shownTime)));
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        return sent;
    }

    @Test
    public void punchInAndOutNearTheWorkLocation() throws Exception {
        ActivityController<PunchCardActivity> screen = openPunchCard(memberWithShiftToday());
        PunchCardActivity punch = screen.get();
        // Until a location has been checked, punching in is not allowed.
        assertFalse(punch.findViewById(R.id.tv_go_to_work).isEnabled());

        // Back from another screen, a tap on the address row locates again.
        screen.pause().stop().restart().start().resume();
        tap(punch.findViewById(R.id.ll_address));
        // The new fix is about 0.0005 degrees from the shift's location, close enough for the
        // server to accept it.
        moveDeviceTo(31.2005, 121.5005);
        waitFor("allowed address", () -> "一号店门口".equals(text(punch, R.id.tv_fixed_address)));
        // The address row shows the raw "lat,lng" of the fix, while the fixed-address row shows
        // the name of the allowed place.
        assertEquals("31.2005,121.5005", text(punch, R.id.tv_address));
        assertTrue(punch.findViewById(R.id.tv_go_to_work).isEnabled());
        assertTrue(punch.findViewById(R.id.tv_get_off_work).isEnabled());

        String on = punch(punch, R.id.tv_go_to_work, R.id.tv_on_work_time);
        String off = punch(punch, R.id.tv_get_off_work, R.id.tv_off_work_time);
        // After both punches, the row with the punch-in time must be visible.
        assertTrue(punch.findViewById(R.id.ll_on_work).isShown());
        // The server's record for today must hold exactly the times that punch() read off the
        // clock.
        assertEquals(on, userServerManager().getSignedRecords(AppContext.get().getUserServerId(), AppContext.get().getSessionKey(), today, today).get(0).workTime);
        assertEquals(off, userServerManager().getSignedRecords(AppContext.get().getUserServerId(), AppContext.get().getSessionKey(), today, today).get(0).offworkTime);

        // A new fix whose check can't reach the server leaves the buttons off.
        server.stop();
        moveDeviceTo(31.2001, 121.5001);
        tap(punch.findViewById(R.id.ll_address));
        waitFor("new fix", () -> "31.2001,121.5001".equals(text(punch, R.id.tv_address)));
        // The requests that failed against the stopped server are completed here, so the buttons
        // are checked after those failures are handled.
        finishQueuedRequests();
        assertFalse(punch.findViewById(R.id.tv_go_to_work).isEnabled());
    }

    @Test
    public void farFromTheWorkLocationTheButtonsStayDisabledUntilRelocatedNearAndTimeRunsOut() {
        PunchCardActivity punch = openPunchCard(memberWithShiftToday()).get();
        View goToWork = punch.findViewById(R.id.tv_go_to_work);
        // The fix is several degrees away from (31.2, 121.5), so the server refuses it, and the
        // wait ends only once both buttons show that answer.
        moveDeviceTo(39.9, 116.4);
        waitFor("server's answer", () -> "39.9,116.4".equals(text(punch, R.id.tv_address)) && !goToWork.isEnabled()
                && !punch.findViewById(R.id.tv_get_off_work).isEnabled());
        // A refused fix leaves the fixed-address row empty.
        assertEquals("", text(punch, R.id.tv_fixed_address));

        moveDeviceTo(31.2, 121.5);
        tap(punch.findViewById(R.id.ll_address));
        waitFor("allowed address", () -> "一号店门口".equals(text(punch, R.id.tv_fixed_address)));
        assertTrue(goToWork.isEnabled());

        // Five minutes, or 300,000 ms, of idle time on the screen must disable punching again and
        // tell the user to leave and come back.
        idle(5 * 60 * 1000);
        assertFalse(goToWork.isEnabled());
        assertEquals("页面停留超时，请退出重进", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordListsThisMonthsDaysWithTimesOrNotSigned() {
        MainActivity main = memberWithShiftToday();
        // The first eight characters of today are "yyyy-MM-", so appending "01" gives the first
        // day of this month.
        String first = today.substring(0, 8) + "01";
        long uid = AppContext.get().getUserServerId();
        String key = AppContext.get().getSessionKey();
        // Type 1 stores only the punch-in time and type 2 only the punch-out time, both on the
        // same day.
        assertTrue(userServerManager().sign(uid, key, 1, first + " 08:58:07", null));
        assertTrue(userServerManager().sign(uid, key, 2, null, first + " 16:02:30"));
        tap(main.findViewById(R.id.tab_rb_d));
        tap(main.findViewById(R.id.tag_record));
        PunchCardRecordActivity record = next(main);
        ListView list = listView(record);
        waitFor("record", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        idle(500);

        // The list holds one row per day from the first up to today, footers excluded, so its
        // length is today's day of the month.
        int days = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertEquals(days, list.getCount() - list.getFooterViewsCount());
        // Row 0 is the first of the month and shows both signed times.
        assertEquals(Arrays.asList(first, "08:58:07", "16:02:30"), visibleTexts(list.getAdapter().getView(0, null, list)));
        for (int i = 1; i < days; i++) {
            // Row i is day i + 1, padded to two digits. Every day after the first shows "not
            // signed" twice, today included, because today's shift has no punch.
            String date = today.substring(0, 8) + String.format("%02d", i + 1);
            assertEquals(Arrays.asList(date, "未签到", "未签到"), visibleTexts(list.getAdapter().getView(i, null, list)));
        }
    }
}
