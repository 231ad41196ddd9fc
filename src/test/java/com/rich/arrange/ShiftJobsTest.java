/*
 * Drives the shift screens of the app under Robolectric, mostly as a team leader and once as an
 * invited member. It covers the shift list, creating a shift with times from the radial picker and
 * a place from the map picker, editing, deleting by long press, and how the map picker centres and
 * picks points. Each test seeds data through addShift or the UI and moves between activities with
 * next and returnResult. Because screen loads finish later, it waits with waitFor or waitForToast
 * before asserting on visible texts, toasts and what userServerManager reports. The helpers are
 * meant to run in order: leaderOnFunctions, then openShifts, then the form helpers such as
 * nameAndTimes and pickLocation.
 */
package com.rich.arrange;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.rich.arrange.activity.AddClassesActivity;
import com.rich.arrange.activity.ClassesActivity;
import com.rich.arrange.activity.ClassesDetailsActivity;
import com.rich.arrange.activity.MainActivity;
import com.rich.arrange.activity.MapLocatActivity;
import com.rich.arrange.vo.ClassesVo;
import com.rich.arrange.vo.LocationVo;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: shift jobs D1-D5. */
public class ShiftJobsTest extends AppTestBase {

    /** A leader with a team on the Functions tab of the main screen. */
    private MainActivity leaderOnFunctions() {
        // The first start gives registration a running app; the second start, made once a user
        // with a team is stored, is read by next as leading on to MainActivity.
        startApp();
        registerWithTeam("13800000001", "张三", "secret1", "一号店");
        MainActivity main = next(startApp());
        // Lets the main screen finish loading before the tab is switched.
        idle(1000);
        // tab_rb_b is the tab that holds the function tiles, including fl_classes used by
        // openShifts.
        tap(main.findViewById(R.id.tab_rb_b));
        idle(500);
        return main;
    }

    private ClassesActivity openShifts(MainActivity main) {
        tap(main.findViewById(R.id.fl_classes));
        ClassesActivity classes = next(main);
        // The adapter is set only once the shift list has loaded, so reading rows before this
        // would find none.
        waitFor("shift list", () -> listView(classes).getAdapter() != null);
        idle(100);
        return classes;
    }

    private static void pickTime(Activity a, int hour, int minute) {
        idle(100);
        // The dialog is looked up by its "TimePickerDialog" tag in the activity's platform
        // fragment manager; if the preceding tap did not show it, picker is null and the next line
        // throws.
        TimePickerDialog picker = (TimePickerDialog) a.getFragmentManager().findFragmentByTag("TimePickerDialog");
        View view = picker.getDialog().findViewById(R.id.time_picker);
        ((RadialPickerLayout) view).setTime(new Timepoint(hour, minute));
        picker.getDialog().findViewById(R.id.ok).performClick();
        idle(100);
    }

    /** Fills the add-shift form's name 早班 and its times 09:00-18:30 through the pickers. */
    private static void nameAndTimes(AddClassesActivity add) {
        type(add, R.id.et_classes_name, "早班");
        tap(add.findViewById(R.id.tv_work_time));
        pickTime(add, 9, 0);
        tap(add.findViewById(R.id.tv_off_work));
        pickTime(add, 18, 30);
    }

    /** Opens the map picker from the given screen, lets the device be located there and confirms. */
    private void pickLocation(Activity from, double lat, double lng) {
        tap(from.findViewById(R.id.rl_position_name));
        MapLocatActivity map = next(from);
        // The device is moved only after the map screen is open, so that screen receives the new
        // position.
        moveDeviceTo(lat, lng);
        TextView address = (TextView) map.findViewById(R.id.select_address);
        // Confirming with an empty address leaves the map open (see the map test), so the lookup
        // has to finish first.
        waitFor("address", () -> address.getText().length() > 0);
        tap(map.findViewById(R.id.btn_sure));
        // Hands the map's result back to the calling form, which shows the address in tv_position.
        returnResult(map, from);
    }

    /** A finger held at (x, y) of the view past the long-press timeout. */
    private static void longPress(View view, float x, float y) {
        // Both events share this down time, which makes them a single gesture.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Waiting 300 ms past the system long-press timeout makes sure the long-press handler
        // fires before the finger is lifted.
        idle(ViewConfiguration.getLongPressTimeout() + 300);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** Long-presses the map at that fraction of its size; waits for the new address, confirms and returns what the form got. */
    private LocationVo longPressMapAndConfirm(MapLocatActivity map, Activity form, float fx, float fy) {
        TextView address = (TextView) map.findViewById(R.id.select_address);
        // The centre's own lookup comes first, so it can't land after the pressed point's.
        waitFor("the centre's address", () -> address.getText().length() > 0);
        // Kept so that the wait below can tell when the pressed point's lookup has replaced the
        // centre's address.
        String before = address.getText().toString();
        View view = map.findViewById(R.id.map_view);
        // The fractions scale to pixels: with fx 0.25 on a view 400 px wide, x is 100.
        longPress(view, view.getWidth() * fx, view.getHeight() * fy);
        waitFor("the pressed point's address", () -> !address.getText().toString().equals(before));
        tap(map.findViewById(R.id.btn_sure));
        // The map returns its pick under the "vo" extra, and its address must match the one on
        // screen.
        LocationVo vo = (LocationVo) shadowOf(map).getResultIntent().getExtras().get("vo");
        assertEquals(address.getText().toString(), vo.cellAddress);
        returnResult(map, form);
        // After the result comes back, the form's position row shows the same address.
        assertEquals(vo.cellAddress, text(form, R.id.tv_position));
        return vo;
    }

    @Test
    public void listShowsEachShiftAndLeaderGetsAdd() {
        MainActivity main = leaderOnFunctions();
        // Seeds the shifts through the server, with the place given as a "lat,lng" string.
        addShift("早班", "08:00", "16:00", "一号店门口", "31.2,121.5");
        addShift("晚班", "16:00", "23:30", "二号店", "31.3,121.6");
        ClassesActivity classes = openShifts(main);
        // Only a leader gets this add action; the member test checks that it is hidden for
        // members.
        assertEquals("添加", text(classes, R.id.right_txt));
        List<String> texts = visibleTexts(listView(classes));
        // Each row shows the name, the time range as "start-end" and the place.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "早班", "08:00-16:00", "一号店门口", "晚班", "16:00-23:30", "二号店")));
    }

    @Test
    public void createShiftWithTimesSwitchAndMapLocationThenListed() {
        ClassesActivity classes = openShifts(leaderOnFunctions());
        tap(classes.findViewById(R.id.llRight));
        AddClassesActivity add = next(classes);
        nameAndTimes(add);
        // A single tap flips the switch, and the stored shift then reports adjustFlag 0 (checked
        // below).
        tap(add.findViewById(R.id.rl_audit_shift));
        pickLocation(add, 31.2, 121.5);
        String address = text(add, R.id.tv_position);
        assertFalse(address.isEmpty());

        tap(add.findViewById(R.id.llRight));
        // Creation finishes asynchronously, and the form closes only once it has succeeded.
        waitFor("created", add::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        // Delivering the form's result back is what makes the list reload with the new shift.
        returnResult(add, classes);
        waitFor("refreshed list", () -> visibleTexts(listView(classes)).contains("早班"));
        assertTrue(visibleTexts(listView(classes)).containsAll(Arrays.asList("09:00-18:30", address)));
        // get(0) is the new shift, since the team had no other.
        ClassesVo stored = userServerManager().getClassesList(AppContext.get().getUserServerId(), AppContext.get().getSessionKey()).get(0);
        assertEquals(0, stored.adjustFlag);
        // the picked coordinates were stored: punching is allowed there
        assertEquals(address, userServerManager().isAllowSing("31.2", "121.5"));
    }

    @Test
    public void editSavesToTheSameShiftWithTheNewLocation() {
        MainActivity main = leaderOnFunctions();
        addShift("早班", "08:00", "16:00", "一号店门口", "31.2,121.5");
        ClassesActivity classes = openShifts(main);
        ListView list = listView(classes);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ClassesDetailsActivity details = next(classes);
        waitFor("details", () -> "早班".equals(text(details, R.id.et_classes_name)));
        // The name field stays disabled until the edit button is pressed.
        assertFalse(details.findViewById(R.id.et_classes_name).isEnabled());

        // The first tap switches to edit mode and relabels the button "完成"; the second tap,
        // further down, saves.
        tap(details.findViewById(R.id.llRight));
        assertEquals("完成", text(details, R.id.right_txt));
        type(details, R.id.et_classes_name, "中班");
        pickLocation(details, 31.25, 121.45);
        tap(details.findViewById(R.id.llRight));
        waitFor("saved", details::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        returnResult(details, classes);
        waitFor("refreshed list", () -> visibleTexts(list).contains("中班"));
        // Still one row, so the edit changed the same shift and did not add a new one.
        assertEquals(1, list.getAdapter().getCount());
        String address = text(details, R.id.tv_position);
        assertEquals(address, userServerManager().isAllowSing("31.25", "121.45"));
        // The old coordinates no longer allow punching: isAllowSing returns an empty string there.
        assertEquals("", userServerManager().isAllowSing("31.2", "121.5"));
    }

    @Test
    public void deleteAfterConfirmLeavesTheList() {
        MainActivity main = leaderOnFunctions();
        addShift("早班", "08:00", "16:00", "一号店门口", "31.2,121.5");
        addShift("晚班", "16:00", "23:30", "二号店", "31.3,121.6");
        ClassesActivity classes = openShifts(main);
        ListView list = listView(classes);
        View row = list.getChildAt(0);
        // The touch goes to the list, so y must include the row's top offset inside it; this is
        // the centre of the first row.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        longPress(list, x, y);
        // The long press must not open the details screen.
        assertEquals("the press only asks to delete", null, shadowOf(classes).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        // Two shifts become one once the list has reloaded.
        waitFor("refreshed list", () -> list.getAdapter().getCount() == 1);
        idle(100);
        assertFalse(visibleTexts(list).contains("早班"));
        assertTrue(visibleTexts(list).contains("晚班"));
    }

    @Test
    public void mapCentresOnTheDeviceAndReturnsAddressAndCoordinates() {
        ClassesActivity classes = openShifts(leaderOnFunctions());
        tap(classes.findViewById(R.id.llRight));
        AddClassesActivity add = next(classes);
        tap(add.findViewById(R.id.rl_position_name));
        MapLocatActivity map = next(add);
        tap(map.findViewById(R.id.btn_sure));
        // Confirming before any address has been found leaves the map screen open.
        assertFalse("no address yet", map.isFinishing());

        moveDeviceTo(39.9, 116.4);
        TextView address = (TextView) map.findViewById(R.id.select_address);
        waitFor("address", () -> address.getText().length() > 0);
        BaiduMap baidu = ((MapView) map.findViewById(R.id.map_view)).getMap();
        // The map centres on the device's position to within 1e-9, at a zoom of exactly 16.
        assertEquals(39.9, baidu.getMapStatus().target.latitude, 1e-9);
        assertEquals(116.4, baidu.getMapStatus().target.longitude, 1e-9);
        assertEquals(16f, baidu.getMapStatus().zoom, 0f);

        tap(map.findViewById(R.id.btn_sure));
        assertTrue(map.isFinishing());
        LocationVo vo = (LocationVo) shadowOf(map).getResultIntent().getExtras().get("vo");
        assertEquals(address.getText().toString(), vo.cellAddress);
        // Coordinates come back as strings, in the same form as they were given.
        assertEquals("39.9", vo.lat);
        assertEquals("116.4", vo.lng);
        returnResult(map, add);

        // A long press picks another point, up and left of the centre; a second one, down and right.
        tap(add.findViewById(R.id.rl_position_name));
        LocationVo first = longPressMapAndConfirm(next(add), add, 0.25f, 0.25f);
        // A point up and to the left of the centre is north-west of it, so it has a larger
        // latitude and a smaller longitude.
        assertTrue(Double.parseDouble(first.lat) > 39.9 && Double.parseDouble(first.lng) < 116.4);
        tap(add.findViewById(R.id.rl_position_name));
        LocationVo second = longPressMapAndConfirm(next(add), add, 0.75f, 0.75f);
        assertTrue(Double.parseDouble(second.lat) < 39.9 && Double.parseDouble(second.lng) > 116.4);

        nameAndTimes(add);
        tap(add.findViewById(R.id.llRight));
        waitFor("created", add::isFinishing);
        // Only the last pick is kept: the created shift takes the second point's address and
        // coordinates.
        assertEquals(second.cellAddress, userServerManager().isAllowSing(second.lat, second.lng));
        assertEquals(second.cellAddress, userServerManager().getClassesList(AppContext.get().getUserServerId(), AppContext.get().getSessionKey()).get(0).workAddress);
    }

    @Test
    public void createSendsNothingWithoutALocationAndShowsTheRefusalOfAnEmptyName() {
        ClassesActivity classes = openShifts(leaderOnFunctions());
        tap(classes.findViewById(R.id.llRight));
        AddClassesActivity add = next(classes);
        tap(add.findViewById(R.id.llRight));
        idle(500);
        // With no location set, pressing create shows no toast and the form stays open.
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(add.isFinishing());

        pickLocation(add, 31.2, 121.5);
        tap(add.findViewById(R.id.llRight));
        // Once a location is set, an empty name is the next thing refused, and the refusal is
        // shown as a toast.
        waitForToast("请填写班次名称");
        assertFalse(add.isFinishing());
    }

    @Test
    public void aMemberGetsNoAddButtonAndTheServerRefusesTheirEdit() {
        startApp();
        registerWithTeam("13800000001", "张三", "secret1", "一号店");
        addShift("早班", "08:00", "16:00", "一号店门口", "31.2,121.5");
        registerInvitedMember("13800000002", "李四", "secret2", 0);
        MainActivity main = next(startApp());
        idle(1000);
        tap(main.findViewById(R.id.tab_rb_b));

        ClassesActivity classes = openShifts(main);
        // A member's list screen hides the add action.
        assertFalse(classes.findViewById(R.id.llRight).isShown());
        ListView list = listView(classes);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ClassesDetailsActivity details = next(classes);
        waitFor("details", () -> "早班".equals(text(details, R.id.et_classes_name)));
        tap(details.findViewById(R.id.llRight));
        type(details, R.id.et_classes_name, "中班");
        tap(details.findViewById(R.id.llRight));
        // The app still sends the edit; the server's refusal shows as a toast, and the screen
        // stays in edit mode with "完成".
        waitForToast("没有权限");
        assertFalse(details.isFinishing());
        assertEquals("完成", text(details, R.id.right_txt));
    }
}
