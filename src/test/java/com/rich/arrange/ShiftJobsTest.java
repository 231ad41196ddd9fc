package com.rich.arrange;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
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
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.vo.ClassesVo;
import com.rich.arrange.vo.FunctionVo;
import com.rich.arrange.vo.LocationVo;
import com.rich.arrange.vo.UserVo;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: shift jobs D1-D5. */
public class ShiftJobsTest extends AppTestBase {

    private UserServerManager usm() {
        return UserServerManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A leader with a team on the Functions tab of the main screen. */
    private MainActivity leaderOnFunctions() {
        startApp();
        long uid = register("13800000001", "张三", "secret1");
        assertTrue(usm().createTeam(uid, AppContext.get().getSessionKey(), "张三", "一号店"));
        MainActivity main = next(startApp());
        idle(1000);
        tap(main.findViewById(R.id.tab_rb_b));
        idle(500);
        return main;
    }

    private void addShift(String name, String on, String off, String address, String latLng) {
        ClassesVo vo = new ClassesVo();
        vo.classesName = name;
        vo.onWorkTime = on;
        vo.offWorkTime = off;
        vo.workAddress = address;
        vo.vo = new LocationVo();
        vo.vo.lat = latLng.split(",")[0];
        vo.vo.lng = latLng.split(",")[1];
        assertTrue(usm().addClasses(AppContext.get().getUserServerId(), AppContext.get().getSessionKey(), vo));
    }

    private ClassesActivity openShifts(MainActivity main) {
        tap(main.findViewById(R.id.fl_classes));
        ClassesActivity classes = next(main);
        waitFor("shift list", () -> listView(classes).getAdapter() != null);
        idle(100);
        return classes;
    }

    private static ListView listView(Activity a) {
        return (ListView) a.findViewById(R.id.list_view);
    }

    private static void deviceAt(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    /** A tap; ButterKnife takes the next one only after the main looper has run. */
    private static void tap(View view) {
        assertTrue(view.performClick());
        idle(50);
    }

    private static void pickTime(Activity a, int hour, int minute) {
        idle(100);
        TimePickerDialog picker = (TimePickerDialog) a.getFragmentManager().findFragmentByTag("TimePickerDialog");
        View view = picker.getDialog().findViewById(R.id.time_picker);
        ((RadialPickerLayout) view).setTime(new Timepoint(hour, minute));
        picker.getDialog().findViewById(R.id.ok).performClick();
        idle(100);
    }

    /** Opens the map picker from the given screen, lets the device be located there and confirms. */
    private void pickLocation(Activity from, double lat, double lng) {
        tap(from.findViewById(R.id.rl_position_name));
        MapLocatActivity map = next(from);
        deviceAt(lat, lng);
        TextView address = (TextView) map.findViewById(R.id.select_address);
        waitFor("address", () -> address.getText().length() > 0);
        tap(map.findViewById(R.id.btn_sure));
        assertTrue(map.isFinishing());
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    @Test
    public void listShowsEachShiftAndLeaderGetsAdd() {
        MainActivity main = leaderOnFunctions();
        addShift("早班", "08:00", "16:00", "一号店门口", "31.2,121.5");
        addShift("晚班", "16:00", "23:30", "二号店", "31.3,121.6");
        ClassesActivity classes = openShifts(main);
        assertEquals("添加", ((TextView) classes.findViewById(R.id.right_txt)).getText().toString());
        List<String> texts = visibleTexts(listView(classes));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "早班", "08:00-16:00", "一号店门口", "晚班", "16:00-23:30", "二号店")));
    }

    @Test
    public void createShiftWithTimesSwitchAndMapLocationThenListed() {
        ClassesActivity classes = openShifts(leaderOnFunctions());
        tap(classes.findViewById(R.id.llRight));
        AddClassesActivity add = next(classes);
        ((TextView) add.findViewById(R.id.et_classes_name)).setText("早班");
        tap(add.findViewById(R.id.tv_work_time));
        pickTime(add, 9, 0);
        tap(add.findViewById(R.id.tv_off_work));
        pickTime(add, 18, 30);
        tap(add.findViewById(R.id.rl_audit_shift));
        pickLocation(add, 31.2, 121.5);
        String address = ((TextView) add.findViewById(R.id.tv_position)).getText().toString();
        assertFalse(address.isEmpty());

        tap(add.findViewById(R.id.llRight));
        waitFor("created", add::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        shadowOf(classes).receiveResult(shadowOf(classes).getNextStartedActivityForResult().intent,
                shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor("refreshed list", () -> visibleTexts(listView(classes)).contains("早班"));
        assertTrue(visibleTexts(listView(classes)).containsAll(Arrays.asList("09:00-18:30", address)));
        ClassesVo stored = usm().getClassesList(AppContext.get().getUserServerId(), AppContext.get().getSessionKey()).get(0);
        assertEquals(0, stored.adjustFlag);
        // the picked coordinates were stored: punching is allowed there
        assertEquals(address, usm().isAllowSing("31.2", "121.5"));
    }

    @Test
    public void editSavesToTheSameShiftWithTheNewLocation() {
        MainActivity main = leaderOnFunctions();
        addShift("早班", "08:00", "16:00", "一号店门口", "31.2,121.5");
        ClassesActivity classes = openShifts(main);
        ListView list = listView(classes);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ClassesDetailsActivity details = next(classes);
        waitFor("details", () -> "早班".equals(((TextView) details.findViewById(R.id.et_classes_name)).getText().toString()));
        assertFalse(details.findViewById(R.id.et_classes_name).isEnabled());

        tap(details.findViewById(R.id.llRight));
        assertEquals("完成", ((TextView) details.findViewById(R.id.right_txt)).getText().toString());
        ((TextView) details.findViewById(R.id.et_classes_name)).setText("中班");
        pickLocation(details, 31.25, 121.45);
        tap(details.findViewById(R.id.llRight));
        waitFor("saved", details::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        shadowOf(classes).receiveResult(shadowOf(classes).getNextStartedActivityForResult().intent,
                shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        waitFor("refreshed list", () -> visibleTexts(list).contains("中班"));
        assertEquals(1, list.getAdapter().getCount());
        String address = ((TextView) details.findViewById(R.id.tv_position)).getText().toString();
        assertEquals(address, usm().isAllowSing("31.25", "121.45"));
        assertEquals("", usm().isAllowSing("31.2", "121.5"));
    }

    @Test
    public void deleteAfterConfirmLeavesTheList() {
        MainActivity main = leaderOnFunctions();
        addShift("早班", "08:00", "16:00", "一号店门口", "31.2,121.5");
        addShift("晚班", "16:00", "23:30", "二号店", "31.3,121.6");
        ClassesActivity classes = openShifts(main);
        ListView list = listView(classes);
        View row = list.getChildAt(0);
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(ViewConfiguration.getLongPressTimeout() + 300);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
        assertEquals("the press only asks to delete", null, shadowOf(classes).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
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
        assertFalse("no address yet", map.isFinishing());

        deviceAt(39.9, 116.4);
        TextView address = (TextView) map.findViewById(R.id.select_address);
        waitFor("address", () -> address.getText().length() > 0);
        BaiduMap baidu = ((MapView) map.findViewById(R.id.map_view)).getMap();
        assertEquals(39.9, baidu.getMapStatus().target.latitude, 1e-9);
        assertEquals(116.4, baidu.getMapStatus().target.longitude, 1e-9);
        assertEquals(16f, baidu.getMapStatus().zoom, 0f);

        tap(map.findViewById(R.id.btn_sure));
        assertTrue(map.isFinishing());
        LocationVo vo = (LocationVo) shadowOf(map).getResultIntent().getExtras().get("vo");
        assertEquals(address.getText().toString(), vo.cellAddress);
        assertEquals("39.9", vo.lat);
        assertEquals("116.4", vo.lng);
    }

    @Test
    public void createSendsNothingWithoutALocationAndShowsTheRefusalOfAnEmptyName() {
        ClassesActivity classes = openShifts(leaderOnFunctions());
        tap(classes.findViewById(R.id.llRight));
        AddClassesActivity add = next(classes);
        tap(add.findViewById(R.id.llRight));
        idle(500);
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(add.isFinishing());

        pickLocation(add, 31.2, 121.5);
        tap(add.findViewById(R.id.llRight));
        waitFor("refusal", () -> "请填写班次名称".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void aMemberGetsNoAddButtonAndTheServerRefusesTheirEdit() {
        startApp();
        long uid = register("13800000001", "张三", "secret1");
        assertTrue(usm().createTeam(uid, AppContext.get().getSessionKey(), "张三", "一号店"));
        addShift("早班", "08:00", "16:00", "一号店门口", "31.2,121.5");
        UserVo invitee = new UserVo("李四", "13800000002");
        invitee.truename = "李四";
        assertTrue(usm().addDepartmentUser(Collections.singletonList(invitee)));
        register("13800000002", "李四", "secret2");
        assertTrue(usm().agreeInvite(FunctionVo.State.PASS.value, usm().getUserMessages().get(0).id));
        MainActivity main = next(startApp());
        idle(1000);
        tap(main.findViewById(R.id.tab_rb_b));

        ClassesActivity classes = openShifts(main);
        assertFalse(classes.findViewById(R.id.llRight).isShown());
        ListView list = listView(classes);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ClassesDetailsActivity details = next(classes);
        waitFor("details", () -> "早班".equals(((TextView) details.findViewById(R.id.et_classes_name)).getText().toString()));
        tap(details.findViewById(R.id.llRight));
        ((TextView) details.findViewById(R.id.et_classes_name)).setText("中班");
        tap(details.findViewById(R.id.llRight));
        waitFor("refusal", () -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
        assertEquals("完成", ((TextView) details.findViewById(R.id.right_txt)).getText().toString());
    }
}
