/*
 * Tests shift swaps, leave requests, join applications and the approval lists, moving between the
 * member who asks and the leader who answers. team() builds the shared setup: one team with two
 * shifts, a member, and one duty each on today and at the month's end. Helpers such as askSwap and
 * askLeave file requests straight through userServerManager, each logging in first, and feedAs
 * then starts the app as whichever user should see the result. rows and tapRow read list rows as "
 * | "-joined visible texts, so the expected strings built by swapRow and leaveRow must match the
 * rows' spacing exactly.
 */
package com.rich.arrange;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.arrange.activity.ApprovalActivity;
import com.rich.arrange.activity.ArrangeActivity;
import com.rich.arrange.activity.AskForLeaveActivity;
import com.rich.arrange.activity.ChangeShiftActivity;
import com.rich.arrange.activity.ChangeShiftDetailsActivity;
import com.rich.arrange.activity.ClassesActivity;
import com.rich.arrange.activity.LeaveDetailsActivity;
import com.rich.arrange.activity.MainActivity;
import com.rich.arrange.activity.OptionalTeamListActivity;
import com.rich.arrange.activity.PunchCardActivity;
import com.rich.arrange.activity.SchedulingTableActivity;
import com.rich.arrange.activity.SplashActivity;
import com.rich.arrange.activity.ShiftListActivity;
import com.rich.arrange.vo.AdjustApplyVo;
import com.rich.arrange.vo.ArrangeVo;
import com.rich.arrange.vo.DepartmentVo;
import com.rich.arrange.vo.FunctionVo;
import com.rich.arrange.vo.UserVo;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shift swap, leave and approvals (jobs F1-F6, G1-G3): a member asks, the leader answers. */
public class SwapLeaveTest extends AppTestBase {
    /**
     * Both users share the same password.
     */
    static final String LEADER = "13900000001", MEMBER = "13900000002", PWD = "secret1";
    /**
     * When the test runs on a month's last day, today and monthEnd are the same date, and both
     * duties fall on it.
     */
    final LocalDate today = LocalDate.now(), monthEnd = today.withDayOfMonth(today.lengthOfMonth());
    /**
     * Set by team(); tests that call it read them as the ids of the leader and the member.
     */
    long leaderId, memberId;

    /** 李四 leads 一号店 with 早班 and 晚班; 王五 joins on invitation; 王五 works 早班 today, 李四 晚班 at the month's end. */
    void team() {
        startApp();
        leaderId = registerWithTeam(LEADER, "李四", PWD, "一号店");
        // addShift returns the new shift's id, which arrange needs; no coordinates are given here.
        int early = addShift("早班", "08:00", "16:00", "一号店", null);
        int late = addShift("晚班", "16:00", "23:00", "一号店", null);
        memberId = registerInvitedMember(MEMBER, "王五", PWD, 0);
        // shiftArrange uses the session key of whoever is logged in, so the leader logs in again
        // after the member's registration.
        assertTrue(userServerManager().login(LEADER, PWD));
        arrange(early, today, memberId);
        arrange(late, monthEnd, leaderId);
    }

    /** Type 4 arranges the start date alone. */
    void arrange(int shiftId, LocalDate day, long userId) {
        // Passes single-element lists of shifts and users, with the day as the ISO text from
        // LocalDate.toString.
        assertTrue(userServerManager().shiftArrange(leaderId, AppContext.get().getSessionKey(), 4,
                Collections.singletonList(shiftId), day.toString(), Collections.singletonList(userId)));
    }

    /** Signs in as that user and starts the app at its main screen, on the 功能 tab. */
    MainActivity feedAs(String phone) {
        // Logging in before startApp makes the app start as this user.
        assertTrue(userServerManager().login(phone, PWD));
        MainActivity main = next(startApp());
        tap(main, R.id.tab_rb_b);
        idle(500);
        return main;
    }

    /** Waits for the day picker that from opened, taps the day (checking its weekday) and hands its result back. */
    void pickDay(Activity from, LocalDate date) {
        // Waits for the picker activity, since it may start only after the tap has been handled.
        Activity picker = waitForNext(from);
        RecyclerView days = (RecyclerView) picker.findViewById(R.id.rv_date);
        // Rows start at day 1, so day 31 is position 30; scrolling first brings the row into view,
        // because findViewHolderForAdapterPosition returns null for rows that are off screen.
        days.scrollToPosition(date.getDayOfMonth() - 1);
        idle(100);
        View day = days.findViewHolderForAdapterPosition(date.getDayOfMonth() - 1).itemView;
        assertEquals(weekday(date), ((TextView) day.findViewById(R.id.tv_week)).getText().toString());
        day.performClick();
        returnResult(picker, from);
    }

    /** Taps the view, a frame after the last tap (ButterKnife lets one click through per frame). */
    static void tap(Activity a, int id) {
        idle(20);
        a.findViewById(id).performClick();
    }

    /** 王五 asks to swap his duty today with 李四's at the month's end. */
    void askSwap() {
        assertTrue(userServerManager().login(MEMBER, PWD));
        String key = AppContext.get().getSessionKey();
        AdjustApplyVo vo = new AdjustApplyVo();
        // Each user has exactly one duty on their day, so get(0) is that duty.
        vo.dutyId = (int) userServerManager().getSomeoneArrangeShift(memberId, key, today.toString(), today.toString()).get(0).arrangeId;
        vo.oppoDutyId = (int) userServerManager().getSomeoneArrangeShift(leaderId, key, monthEnd.toString(), monthEnd.toString()).get(0).arrangeId;
        vo.adjustReason = "家里有事";
        assertTrue(userServerManager().changeShift(memberId, key, vo));
    }

    void askLeave(LocalDate day, String reason) {
        assertTrue(userServerManager().login(MEMBER, PWD));
        assertTrue(userServerManager().applyOffWork(memberId, AppContext.get().getSessionKey(), day.toString(), reason));
    }

    /** A new user asks to join 李四's team. */
    void applyJoin(String phone, String name) {
        register(phone, name, PWD);
        assertTrue(userServerManager().applyJoinTeam(LEADER));
    }

    String swapRow() {
        // Must match the feed row's texts exactly as rows joins them.
        return "调班 | 王五 " + today + " 早班 | 李四 " + monthEnd + " 晚班";
    }

    static String leaveRow(LocalDate day) {
        // The double and quadruple spaces are part of the row's texts.
        return "请假 | 王五  " + day + "    星期" + weekday(day);
    }

    static String weekday(LocalDate day) {
        // Monday's getValue() is 1, which picks "一"; Sunday's 7 % 7 is 0, which picks "日".
        return "日一二三四五六".substring(day.getDayOfWeek().getValue() % 7).substring(0, 1);
    }

    /** The list's rows as the texts they show, once it has loaded. */
    static List<String> rows(Activity a) {
        ListView list = listView(a);
        // The adapter is set only after the list's data has loaded.
        waitFor("list", () -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        // Skips header and footer views, so index 0 of the result is the first data row.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter build a new view, so the text does not depend
            // on what is currently on screen.
            rows.add(String.join(" | ", visibleTexts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }

    /** Taps the first row that starts with the text, or that row's button. */
    static void tapRow(Activity a, String start, boolean button) {
        ListView list = listView(a);
        List<String> rows = rows(a);
        for (int i = 0; i < rows.size(); i++) {
            if (!rows.get(i).startsWith(start)) continue;
            // The texts skipped the headers, so they are added back to get the adapter position.
            int position = i + list.getHeaderViewsCount();
            View row = list.getAdapter().getView(position, null, list);
            if (button) row.findViewById(R.id.btn_opts).performClick();
            else list.performItemClick(row, position, position);
            return;
        }
        // Lists all rows in the failure to show what was there instead.
        throw new AssertionError("no row " + start + " in " + rows);
    }

    /** F1 */
    @Test
    public void memberRequestsSwapWithColleague() {
        team();
        assertTrue(userServerManager().login(LEADER, PWD));
        // A second colleague gives the chooser another name to switch to.
        registerInvitedMember("13900000003", "赵六", PWD, 0);
        MainActivity main = feedAs(MEMBER);
        tap(main, R.id.fl_change_shift);
        ChangeShiftActivity swap = next(main);

        tap(swap, R.id.rl_opposite_classes);
        // The colleague's shift can't be picked before a colleague is chosen.
        assertEquals("请选择调班对象", ShadowToast.getTextOfLatestToast());

        tap(swap, R.id.rl_my_classes);
        pickDay(swap, today);
        assertEquals(today + " 早班", text(swap, R.id.tv_my_classes));

        pickColleagueAndTheirShift(swap);
        // Another colleague drops the shift picked for the last one.
        chooseColleague(swap, "赵六");
        assertEquals("", text(swap, R.id.tv_opposite_classes));
        pickColleagueAndTheirShift(swap);

        tap(swap, R.id.llRight);
        assertEquals("请输入调班理由", ShadowToast.getTextOfLatestToast());
        type(swap, R.id.et_reason, "家里有事");
        tap(swap, R.id.llRight);
        waitFor("submitted", swap::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The request is stored with its applying state and both sides' details.
        List<FunctionVo> pending = userServerManager().getAdjustApplyInfo(1);
        assertEquals(1, pending.size());
        FunctionVo a = pending.get(0);
        assertEquals(FunctionVo.State.APPLAYING.value, a.state);
        assertEquals("王五 " + today + " 早班 家里有事", a.truename + " " + a.shiftDate + " " + a.shiftName + " " + a.reason);
        assertEquals("李四 " + monthEnd + " 晚班", a.oppoTruename + " " + a.oppoShiftDate + " " + a.oppoShiftName);
    }

    void chooseColleague(ChangeShiftActivity swap, String name) {
        tap(swap, R.id.rl_shift_object);
        Activity chooser = next(swap);
        waitFor("colleagues", () -> findViewWithText(rootView(chooser), name) != null);
        clickText(rootView(chooser), name);
        returnResult(chooser, swap);
        assertEquals(name, text(swap, R.id.tv_shift_object));
    }

    void pickColleagueAndTheirShift(ChangeShiftActivity swap) {
        chooseColleague(swap, "李四");
        tap(swap, R.id.rl_opposite_classes);
        pickDay(swap, monthEnd);
        assertEquals(monthEnd + " 晚班", text(swap, R.id.tv_opposite_classes));
    }

    /** F4: tiles, items and badges; buttons by role. */
    @Test
    public void feedShowsTilesRequestsAndMessagesByRole() {
        team();
        askSwap();
        LocalDate day = today.plusDays(2);
        askLeave(day, "看病");
        applyJoin("13900000003", "赵六");

        MainActivity main = feedAs(LEADER);
        int[] tiles = {R.id.fl_scheduling_table, R.id.fl_classes, R.id.fl_arrange, R.id.fl_audit,
                R.id.fl_punch, R.id.fl_shift, R.id.fl_change_shift, R.id.fl_leave};
        Class<?>[] screens = {SchedulingTableActivity.class, ClassesActivity.class, ArrangeActivity.class, ApprovalActivity.class,
                PunchCardActivity.class, ShiftListActivity.class, ChangeShiftActivity.class, AskForLeaveActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // Each tile starts its own screen; reading the next started activity uses it up, so
            // each tap is checked on its own.
            tap(main, tiles[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The leader sees the pending requests with action buttons first, then the message rows
        // for the same requests.
        assertEquals(Arrays.asList(swapRow() + " | 通过", leaveRow(day) + " | 同意", "申请 | 赵六（13900000003）申请加入一号店 | 同意",
                "王五申请" + day + "请假：看病", "王五申请调班：" + today + " 早班 与 李四 " + monthEnd + " 晚班"), rows(main));
        // A row view reused for another item shows that item's parts only.
        ListView list = listView(main);
        int first = list.getHeaderViewsCount();
        // Built from another row, so the check below proves that parts left over from that row are
        // hidden.
        View reused = list.getAdapter().getView(first + 1, null, list);
        assertEquals(swapRow() + " | 通过", String.join(" | ", visibleTexts(list.getAdapter().getView(first, reused, list))));
        reused = list.getAdapter().getView(first + 2, null, list);
        assertEquals(Collections.singletonList("王五申请" + day + "请假：看病"), visibleTexts(list.getAdapter().getView(first + 3, reused, list)));

        main = feedAs(MEMBER);
        // The member sees their own requests as pending, with no buttons and no messages.
        assertEquals(Arrays.asList(swapRow() + " | 审核中", leaveRow(day) + " | 审核中"), rows(main));
        tap(main, R.id.fl_arrange);
        assertEquals("抱歉，您暂无权限查看!", ShadowToast.getTextOfLatestToast());
        // With no permission, the tile shows a toast instead of opening the screen.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /** F5, with the row buttons of F3 and G3. */
    @Test
    public void approvalListKeepsDecidedItemsAndItsButtonsDecide() {
        team();
        askSwap();
        LocalDate day = today.plusDays(2);
        askLeave(day, "看病");
        MainActivity main = feedAs(LEADER);
        tapRow(main, "调班", true);
        // Passing the swap removes it from the top of the feed.
        waitFor("passed", () -> !rows(main).get(0).startsWith("调班"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The swap's message row goes too, leaving only the leave request and its message.
        assertEquals(Arrays.asList(leaveRow(day) + " | 同意", "王五申请" + day + "请假：看病"), rows(main));

        tap(main, R.id.fl_audit);
        ApprovalActivity approval = next(main);
        assertEquals("审批", title(approval));
        // Unlike the feed, the approval list keeps the decided swap, marked as passed.
        assertEquals(Arrays.asList(swapRow() + " | 已通过", leaveRow(day) + " | 同意", "王五申请" + day + "请假：看病"), rows(approval));
        tapRow(approval, "请假", true);
        waitFor("agreed", () -> rows(approval).contains(leaveRow(day) + " | 已同意"));
        assertEquals(Arrays.asList(swapRow() + " | 已通过", leaveRow(day) + " | 已同意"), rows(approval));
        // After both decisions, the member's only duty in the range is the leader's former
        // month-end shift, so the swap took effect.
        List<ArrangeVo> mine = userServerManager().getSomeoneArrangeShift(memberId, AppContext.get().getSessionKey(), today.toString(), monthEnd.toString());
        assertEquals(monthEnd + " 晚班", mine.get(0).arrangeWorkDate + " " + mine.get(0).shiftName);
        assertEquals(1, mine.size());
    }

    /** F2, F3 */
    @Test
    public void leaderAgreesToSwapInDetailsAndMemberSeesItPassed() {
        team();
        askSwap();
        MainActivity main = feedAs(LEADER);
        // Tapping the row itself, rather than its button, opens the details.
        tapRow(main, "调班", false);
        ChangeShiftDetailsActivity details = next(main);
        assertEquals("审批详情", title(details));
        assertEquals(Arrays.asList("李四", monthEnd + " 晚班", today + " 早班", "家里有事"), Arrays.asList(text(details, R.id.tv_shift_object),
                text(details, R.id.tv_shift_object_date), text(details, R.id.tv_my_classes), text(details, R.id.tv_reason)));
        type(details, R.id.et_opinion, "同意，记得交接");
        tap(details, R.id.tv_agree);
        waitFor("agreed", details::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<ArrangeVo> leaders = userServerManager().getSomeoneArrangeShift(leaderId, AppContext.get().getSessionKey(), today.toString(), monthEnd.toString());
        // The leader now has the member's former duty today.
        assertEquals(today + " 早班", leaders.get(0).arrangeWorkDate + " " + leaders.get(0).shiftName);

        main = feedAs(MEMBER);
        tap(main, R.id.fl_audit);
        ApprovalActivity approval = next(main);
        assertEquals(swapRow() + " | 已通过", rows(approval).get(0));
        tapRow(approval, "调班", false);
        details = next(approval);
        assertEquals("调班申请详情", title(details));
        assertEquals("您的申请已经批准通过", text(details, R.id.tv_tips_agree));
        assertEquals("同意，记得交接", text(details, R.id.et_opinion));
    }

    /** G1 */
    @Test
    public void memberAsksForLeave() {
        team();
        MainActivity main = feedAs(MEMBER);
        tap(main, R.id.fl_leave);
        AskForLeaveActivity leave = next(main);
        assertEquals("请假申请", title(leave));
        tap(leave, R.id.tv_submit);
        // The checks run in order: the date comes first, then the reason.
        assertEquals("请选择请假日期", ShadowToast.getTextOfLatestToast());

        LocalDate day = today.plusDays(3);
        tap(leave, R.id.rl_leave_date);
        idle(100);
        DatePickerDialog picker = (DatePickerDialog) leave.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // The picker's months start at zero, so the month value is reduced by one.
        picker.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        assertEquals(day.toString(), text(leave, R.id.tv_leave_date));
        tap(leave, R.id.tv_submit);
        assertEquals("请输入请假理由", ShadowToast.getTextOfLatestToast());

        type(leave, R.id.et_leave_reason, "看病");
        tap(leave, R.id.tv_submit);
        waitFor("submitted", leave::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<FunctionVo> pending = userServerManager().getOffworkInfo(1);
        assertEquals(1, pending.size());
        assertEquals(day + " 看病 1", pending.get(0).offworkDate + " " + pending.get(0).reason + " " + pending.get(0).state);
    }

    /** G2, G3, and the server's refusal of a request decided meanwhile. */
    @Test
    public void leaderRefusesLeaveInDetailsAndMemberSeesItRefused() {
        team();
        LocalDate first = today.plusDays(1), second = today.plusDays(2);
        askLeave(first, "看病");
        askLeave(second, "搬家");
        MainActivity main = feedAs(LEADER);
        // The full row text tells the two leave requests apart.
        tapRow(main, leaveRow(first), false);
        LeaveDetailsActivity details = next(main);
        assertEquals("审批详情", title(details));
        assertEquals(first + " 看病", text(details, R.id.tv_leave_date) + " " + text(details, R.id.tv_leave_reason));
        type(details, R.id.et_opinion, "人手不足");
        tap(details, R.id.tv_refuse);
        waitFor("refused", details::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The second request is decided elsewhere while its details are open: the server's refusal shows.
        tapRow(main, leaveRow(second), false);
        LeaveDetailsActivity stale = next(main);
        // The pending list now holds only the second request, because the first was refused, so
        // get(0) is the one open in stale.
        assertTrue(userServerManager().approveOffwork(leaderId, AppContext.get().getSessionKey(), (int) userServerManager().getOffworkInfo(1).get(0).id, "好好休息", 2));
        tap(stale, R.id.tv_refuse);
        waitForToast("该申请已处理");
        // The screen stays open after the server's refusal.
        assertFalse(stale.isFinishing());

        main = feedAs(MEMBER);
        tap(main, R.id.fl_audit);
        ApprovalActivity approval = next(main);
        // The second request, decided last, is listed first.
        assertEquals(Arrays.asList(leaveRow(second) + " | 已同意", leaveRow(first) + " | 已拒绝"), rows(approval).subList(0, 2));
        tapRow(approval, leaveRow(first), false);
        details = next(approval);
        assertEquals("请假详情", title(details));
        assertEquals("您的申请已被拒绝", text(details, R.id.tv_state));
        assertEquals("人手不足", text(details, R.id.et_opinion));
        tapRow(approval, leaveRow(second), false);
        details = next(approval);
        assertEquals("好好休息", text(details, R.id.et_opinion));
    }

    /** F6 for an invited user without a team, who chose 放弃 on the team choice (B1). */
    @Test
    public void teamlessUserAgreesToInvitationInFeed() {
        startApp();
        registerWithTeam(LEADER, "李四", PWD, "一号店");
        int teamId = userSpManager().getTeamId();
        assertTrue(userServerManager().addDepartmentUser(Collections.singletonList(new UserVo("赵六", "13900000003", 0))));
        // Clears the stored leader so that the new user registers from a blank state.
        userSpManager().cleanUser();
        register("13900000003", "赵六", PWD);

        SplashActivity splash = startApp();
        OptionalTeamListActivity choice = show(shadowOf(splash).getNextStartedActivity());
        // This tap and the positive button below give up the team choice, which leads to the main
        // screen with no team.
        tap(choice, R.id.llRight);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivity main = next(choice);
        tap(main, R.id.tab_rb_b);
        waitFor("the invitation", () -> rows(main).size() == 1);
        assertEquals("邀请 | 赵六，李四邀请您加入一号店 | 同意", rows(main).get(0));
        tapRow(main, "邀请", false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("操作成功");
        // Agreeing stores the leader's team as the user's own.
        assertEquals(teamId, userSpManager().getTeamId());
        assertEquals("一号店", AppContext.get().getCurrentUser().getCompany());
    }

    /** F6: in the dialog, and with the row's button. */
    @Test
    public void leaderAnswersJoinApplications() {
        team();
        applyJoin("13900000003", "赵六");
        applyJoin("13900000004", "钱七");
        applyJoin("13900000005", "孙八");
        MainActivity main = feedAs(LEADER);
        // The name in the prefix picks one of three similar rows.
        tapRow(main, "申请 | 赵六", false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("赵六（13900000003）申请加入一号店", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each decision removes its row, so three rows become two.
        waitFor("agreed", () -> rows(main).size() == 2);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        tapRow(main, "申请 | 钱七", false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("refused", () -> rows(main).size() == 1);

        tapRow(main, "申请 | 孙八", true);
        waitFor("agreed by the row's button", () -> rows(main).isEmpty());
        List<String> names = new ArrayList<>();
        for (DepartmentVo d : userServerManager().listUsers()) for (UserVo u : d.childs) names.add(u.truename);
        Collections.sort(names);
        // Sorted so the order of the server's lists does not matter: the refused applicant is
        // missing, while both accepted ones have joined the leader and the member.
        assertEquals(Arrays.asList("孙八", "李四", "王五", "赵六"), names);
    }
}
