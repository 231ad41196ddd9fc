/*
 * Checks the leader's arrange form, the permission checks on the arrange and table tiles, a
 * member's monthly schedule grid and day view, and the weekly table with its day strip.
 * teamWithShiftAndMember builds a leader, one shift and an invited member and keeps their ids in
 * fields. The tests then seed arrangements straight through the server manager or through the
 * form, relaunch the app and read what the screens show. duties reads the server's arrangements
 * back with the leader's ids, so it needs the leader's session to be the current one. Small
 * helpers wrap taps, pickers and the day strip, each idling briefly so that posted work finishes
 * before the next step.
 */
package com.rich.arrange;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.rich.arrange.activity.ArrangeActivity;
import com.rich.arrange.activity.DateViewActivity;
import com.rich.arrange.activity.MainActivity;
import com.rich.arrange.utils.DateCheckHelper;
import com.rich.arrange.utils.StringUtils;
import com.rich.arrange.vo.ArrangeVo;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SchedulingTest extends AppTestBase {

    /**
     * The two phone numbers act as the account names for signIn.
     */
    private static final String LEADER = "13900000001";
    private static final String MEMBER = "13900000002";
    /**
     * Set by teamWithShiftAndMember and used by the server calls in the tests and by duties.
     */
    private long leaderId;
    private long memberId;
    private int shiftId;

    /** A team led by 张三 with the shift 早班 and the member 李四, who accepted the invitation. */
    private void teamWithShiftAndMember() {
        startApp();
        leaderId = registerWithTeam(LEADER, "张三", "secret1", "一号店");
        shiftId = addShift("早班", "09:00", "17:00", "人民路1号", null);
        // The member is registered straight after the shift, so the session left current at the
        // end of setup is the one this call creates.
        memberId = registerInvitedMember(MEMBER, "李四", "secret2", 0);
    }

    /**
     * Relaunches the app, so a screen opens under whoever is signed in, and waits a second for it
     * to load.
     */
    private MainActivity mainScreen() {
        MainActivity main = next(startApp());
        idle(1000);
        return main;
    }

    /**
     * Both tiles live on the function tab, so the tab is selected and given time to load before
     * the tile is tapped.
     */
    private static void functionTile(MainActivity main, int tileId) {
        click(main.findViewById(R.id.tab_rb_b));
        idle(1000);
        click(main.findViewById(tileId));
    }

    @Test
    public void leaderArrangesAWeekForTheChosenPeople() {
        teamWithShiftAndMember();
        signIn(LEADER, "secret1");
        ArrangeActivity arrange = arrangeScreen();
        assertEquals("排班", title(arrange));
        // Way 0 is the weekly way, as the label checked next shows.
        chooseWay(arrange, 0);
        assertEquals("周排", text(arrange, R.id.tv_arrange_way));
        LocalDate start = LocalDate.now().withDayOfMonth(1);
        click(arrange.findViewById(R.id.rl_start_date));
        // The date picker lives in the platform fragment manager, not the support one, under the
        // tag "DatePickerDialog".
        DatePickerDialog picker = (DatePickerDialog) arrange.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // The picker counts months from 0, hence the minus one; day 1 makes the start date the
        // first of this month.
        picker.onDayOfMonthSelected(start.getYear(), start.getMonthValue() - 1, 1);
        click(picker.getView().findViewById(R.id.ok));
        chooseMember(arrange, "李四");
        assertEquals("1个", text(arrange, R.id.tv_arrange_person_count));
        chooseShift(arrange, "早班");

        click(arrange.findViewById(R.id.llRight));
        // A successful submit finishes the form, so the test waits for that before reading the
        // toast.
        waitFor("submit", arrange::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<String> want = new ArrayList<>();
        // One weekly arrangement must give exactly seven days from the start. Querying ten days
        // checks that nothing was written after the week.
        for (int i = 0; i < 7; i++) want.add("李四 " + start.plusDays(i) + " 早班");
        assertEquals(want, duties(start, start.plusDays(10)));
    }

    @Test
    public void arrangeNamesTheMissingChoiceAndShowsTheServerRefusal() {
        teamWithShiftAndMember();
        signIn(LEADER, "secret1");
        ArrangeActivity arrange = arrangeScreen();
        // With nothing chosen, submitting names the first missing field. Each later submit names
        // the next one, in the order way, people and then shift.
        click(arrange.findViewById(R.id.llRight));
        assertEquals("请选择排班方式", ShadowToast.getTextOfLatestToast());
        chooseWay(arrange, 1);
        click(arrange.findViewById(R.id.llRight));
        assertEquals("请选择排班人员", ShadowToast.getTextOfLatestToast());
        chooseMember(arrange, "李四");
        click(arrange.findViewById(R.id.llRight));
        assertEquals("请选择班次", ShadowToast.getTextOfLatestToast());
        chooseShift(arrange, "早班");

        // 李四 leaves the team while the form is open: the server refuses and the form stays.
        assertTrue(userServerManager().delDepartmentUser(memberId));
        click(arrange.findViewById(R.id.llRight));
        waitForToast("该用户不在团队中");
        assertTrue(!arrange.isFinishing());
        // Nothing may have been stored from the first of the month up to a month ahead.
        assertEquals(new ArrayList<String>(), duties(LocalDate.now().withDayOfMonth(1), LocalDate.now().plusMonths(1)));
    }

    @Test
    public void nonLeaderGetsNoPermissionForArrangeAndTable() {
        teamWithShiftAndMember();
        // No signIn happens here, so the screen opens under the session left by the setup, which
        // the test treats as the member's.
        MainActivity main = mainScreen();
        for (int tile : new int[]{R.id.fl_arrange, R.id.fl_scheduling_table}) {
            // The toast shadow is reset for each tile, so the toast read afterwards belongs to
            // that tile.
            ShadowToast.reset();
            functionTile(main, tile);
            assertEquals("抱歉，您暂无权限查看!", ShadowToast.getTextOfLatestToast());
            // A refused tile must not start any screen.
            assertEquals(null, shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void myScheduleShowsTheMonthAndOpensTheDay() {
        teamWithShiftAndMember();
        signIn(LEADER, "secret1");
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        // Type 1 from the first of the month arranges the member; the grid checks below expect
        // days 3 and 9 to differ.
        assertTrue(userServerManager().shiftArrange(leaderId, AppContext.get().getSessionKey(), 1, Arrays.asList(shiftId),
                first.toString(), Arrays.asList(memberId)));
        signIn(MEMBER, "secret2");
        MainActivity main = mainScreen();
        waitFor("my duties", () -> findViewWithText(main.findViewById(R.id.gv_scheduling), "早班") != null);
        assertEquals(first.getYear() + "年" + first.getMonthValue() + "月", title(main));
        GridView grid = (GridView) main.findViewById(R.id.gv_scheduling);
        // The grid starts on Sunday: getValue() gives Monday as 1 up to Sunday as 7, and % 7 turns
        // Sunday into 0. For a month starting on a Wednesday there are 3 blanks, so day 3 is child
        // 3 + 2 = 5 and day 9 is child 11.
        int blanks = first.getDayOfWeek().getValue() % 7;
        // Day 3 falls inside the arranged week and shows the shift; day 9 falls outside it and
        // shows only its number.
        assertEquals(Arrays.asList("3", "早班"), visibleTexts(grid.getChildAt(blanks + 2)));
        assertEquals(Arrays.asList("9"), visibleTexts(grid.getChildAt(blanks + 8)));

        tapRowOrButtonHolding(grid.getChildAt(blanks + 8));
        DateViewActivity day = next(main);
        assertEquals(first.getMonthValue() + "月", title(day));
        // The day view opens on the tapped day 9, which has no duty, so all three details are
        // "--".
        assertEquals(Arrays.asList("--", "--", "--"), dayDetails(day));
        tapDay(day, 3);
        assertEquals(Arrays.asList("早班", "09:00--17:00", "人民路1号"), dayDetails(day));
        tapDay(day, 9);
        assertEquals(Arrays.asList("--", "--", "--"), dayDetails(day));
    }

    @Test
    public void tableShowsTheWeekPerMemberAndFollowsTheTappedDay() {
        teamWithShiftAndMember();
        signIn(LEADER, "secret1");
        LocalDate today = LocalDate.now();
        int last = today.lengthOfMonth();
        // Picks a seven-day window around today that stays inside the month. If today is the 20th
        // of a 30-day month, from is 17 and the window is 17 to 23. If today is the 29th, min(26,
        // 24) gives 24, so the window is 24 to 30. If today is the 3rd or earlier, the window
        // starts on day 1.
        int from = today.getDayOfMonth() <= 3 ? 1 : Math.min(today.getDayOfMonth() - 3, last - 6);
        LocalDate weekStart = today.withDayOfMonth(from);
        String session = AppContext.get().getSessionKey();
        // The member gets the whole week starting at weekStart, while type 4 gives the leader only
        // today.
        assertTrue(userServerManager().shiftArrange(leaderId, session, 1, Arrays.asList(shiftId), weekStart.toString(), Arrays.asList(memberId)));
        assertTrue(userServerManager().shiftArrange(leaderId, session, 4, Arrays.asList(shiftId), today.toString(), Arrays.asList(leaderId)));

        MainActivity main = mainScreen();
        functionTile(main, R.id.fl_scheduling_table);
        Activity table = next(main);
        ListView rows = (ListView) table.findViewById(R.id.lv_scheduling);
        waitFor("the week", () -> rows.getChildCount() == 2);
        assertEquals(today.getMonthValue() + "月", text(table, R.id.tv_month));
        StringBuilder leaderRow = new StringBuilder("张三");
        // The leader's row shows the shift only on the column for today and "--" on the other six
        // days.
        for (int i = 0; i < 7; i++) leaderRow.append(weekStart.plusDays(i).equals(today) ? " 早班" : " --");
        List<String> got = Arrays.asList(String.join(" ", visibleTexts(rows.getChildAt(0))),
                String.join(" ", visibleTexts(rows.getChildAt(1))));
        // Row order is not fixed, so both rows are matched as a set.
        assertTrue(got.toString(), got.containsAll(Arrays.asList(leaderRow.toString(), "李四 早班 早班 早班 早班 早班 早班 早班")));

        // A day of another week: the strip moves to it and that week, with no duties, is loaded.
        int target = today.getDayOfMonth() <= 15 ? last - 3 : 4;
        tapDay(table, target);
        idle(1000);
        waitFor("the other week", () -> rows.getCount() == 0);
        LinearLayoutManager strip = (LinearLayoutManager) ((RecyclerView) table.findViewById(R.id.rv_date)).getLayoutManager();
        // Strip positions count from 0, so adding 1 gives days of the month. Fully visible days
        // target - 3 to target + 3 mean the strip shows seven days centred on the target, for
        // example 24 to 30 for target 27.
        assertEquals(target - 3, strip.findFirstCompletelyVisibleItemPosition() + 1);
        assertEquals(target + 3, strip.findLastCompletelyVisibleItemPosition() + 1);
        assertTrue(table.findViewById(R.id.tv_no_data).isShown());
    }

    private List<String> duties(LocalDate from, LocalDate to) {
        List<String> got = new ArrayList<>();
        // The query uses leaderId together with whatever session key is current, so the leader
        // must be the one signed in.
        for (ArrangeVo vo : userServerManager().searchArrange(leaderId, AppContext.get().getSessionKey(), from.toString(), to.toString())) {
            got.add(vo.truename + " " + vo.arrangeWorkDate + " " + vo.shiftName);
        }
        return got;
    }

    private static List<String> dayDetails(Activity day) {
        return Arrays.asList(text(day, R.id.tv_shift_name), text(day, R.id.tv_work_time), text(day, R.id.tv_work_address));
    }

    /** Swipes the day strip to the day of the month and taps it. */
    private static void tapDay(Activity screen, int dayOfMonth) {
        RecyclerView strip = (RecyclerView) screen.findViewById(R.id.rv_date);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the strip is scrolled there and idled first. Positions count from 0, hence dayOfMonth -
        // 1.
        strip.scrollToPosition(dayOfMonth - 1);
        idle(300);
        click(strip.findViewHolderForAdapterPosition(dayOfMonth - 1).itemView);
    }

    private ArrangeActivity arrangeScreen() {
        MainActivity main = mainScreen();
        functionTile(main, R.id.fl_arrange);
        return next(main);
    }

    private static void chooseWay(ArrangeActivity arrange, int index) {
        click(arrange.findViewById(R.id.rl_arrange_way));
        ListView ways = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The same index serves as the position and as the id of the clicked row.
        ways.performItemClick(ways.getAdapter().getView(index, null, ways), index, index);
        idle(200);
    }

    private void chooseMember(ArrangeActivity arrange, String name) {
        click(arrange.findViewById(R.id.rl_arrange_person));
        // The people picker is a separate activity, whose result is handed back to the form by
        // pickFrom.
        pickFrom(arrange, next(arrange), name);
    }

    private void chooseShift(ArrangeActivity arrange, String name) {
        click(arrange.findViewById(R.id.rl_arrange_classes));
        pickFrom(arrange, next(arrange), name);
    }

    /** Ticks the row with the text in the picker, taps 完成 and hands the result back. */
    private static void pickFrom(Activity arrange, Activity picker, String text) {
        View root = rootView(picker);
        waitFor(text, () -> findViewWithText(root, text) != null);
        clickText(root, text);
        idle(300);
        click(picker.findViewById(R.id.llRight));
        // The picker's result is delivered to the form as the form's onActivityResult would
        // receive it, after 完成 has been tapped.
        returnResult(picker, arrange);
    }

    /** Taps a view and gives the app a moment, as a person does between taps. */
    private static void click(View view) {
        // performClick returns true only when a click listener ran, so a tap on a view with no
        // listener fails the test right here.
        assertTrue(view.performClick());
        idle(300);
    }

    /** The helpers that check a picked date range and name a month for the server's queries. */
    @Test
    public void dateRangeCheckAndMonthOffset() {
        DateCheckHelper check = new DateCheckHelper();
        // The check accepts an end date written with slashes, as long as the start comes before
        // the end.
        assertTrue(check.checkIsCorrect("2026-12-01", "2026/12/02"));
        assertFalse(check.checkIsCorrect("2026-12-02", "2026-12-01"));
        // An end before the start, or a start that is not a date, must both be rejected.
        assertFalse(check.checkIsCorrect("下周", "2026-12-01"));
        // An offset of 1 must name next month in yyyyMM form.
        assertEquals(YearMonth.now().plusMonths(1).format(DateTimeFormatter.ofPattern("yyyyMM")),
                StringUtils.getQueryTimeDateStrMonth(1));
    }
}
