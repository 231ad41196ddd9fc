package com.rich.arrange;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.arrange.activity.ChangeShiftActivity;
import com.rich.arrange.activity.MainActivity;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.vo.ClassesVo;
import com.rich.arrange.vo.FunctionVo;
import com.rich.arrange.vo.UserVo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SwapLeaveTest extends AppTestBase {
    static final String LEADER = "13900000001", MEMBER = "13900000002", PWD = "secret1";
    final LocalDate today = LocalDate.now(), monthEnd = today.withDayOfMonth(today.lengthOfMonth());
    long leaderId, memberId;

    UserServerManager usm() {
        return UserServerManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** 李四 leads 一号店 with 早班 and 晚班; 王五 joins on invitation; 王五 works 早班 today, 李四 晚班 at the month's end. */
    void team() {
        startApp();
        leaderId = register(LEADER, "李四", PWD);
        assertTrue(usm().createTeam(leaderId, AppContext.get().getSessionKey(), "李四", "一号店"));
        int early = shift("早班", "08:00", "16:00"), late = shift("晚班", "16:00", "23:00");
        assertTrue(usm().addDepartmentUser(Collections.singletonList(new UserVo("王五", MEMBER))));
        memberId = register(MEMBER, "王五", PWD);
        assertTrue(usm().agreeInvite(FunctionVo.State.PASS.value, usm().getUserMessages().get(0).id));
        assertTrue(usm().login(LEADER, PWD));
        arrange(early, today, memberId);
        arrange(late, monthEnd, leaderId);
    }

    int shift(String name, String on, String off) {
        ClassesVo c = new ClassesVo();
        c.classesName = name;
        c.onWorkTime = on;
        c.offWorkTime = off;
        c.workAddress = "一号店";
        assertTrue(usm().addClasses(leaderId, AppContext.get().getSessionKey(), c));
        List<ClassesVo> all = usm().getClassesList(leaderId, AppContext.get().getSessionKey());
        return all.get(all.size() - 1).classesId;
    }

    /** Type 4 arranges the start date alone. */
    void arrange(int shiftId, LocalDate day, long userId) {
        assertTrue(usm().shiftArrange(leaderId, AppContext.get().getSessionKey(), 4,
                Collections.singletonList(shiftId), day.toString(), Collections.singletonList(userId)));
    }

    /** Signs in as that user and starts the app at its main screen, on the 功能 tab. */
    MainActivity feedAs(String phone) {
        assertTrue(usm().login(phone, PWD));
        MainActivity main = next(startApp());
        tap(main, R.id.tab_rb_b);
        idle(500);
        return main;
    }

    /** Taps the row that shows the text, or its nearest clickable parent. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        assertTrue("no " + text, v != null);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the day picker that from opened, taps the day (checking its weekday) and hands its result back. */
    void pickDay(Activity from, LocalDate date) {
        waitFor("day picker", () -> shadowOf(from).peekNextStartedActivity() != null);
        Activity picker = next(from);
        RecyclerView days = (RecyclerView) picker.findViewById(R.id.rv_date);
        days.scrollToPosition(date.getDayOfMonth() - 1);
        idle(100);
        View day = days.findViewHolderForAdapterPosition(date.getDayOfMonth() - 1).itemView;
        assertEquals("日一二三四五六".substring(date.getDayOfWeek().getValue() % 7).substring(0, 1),
                ((TextView) day.findViewById(R.id.tv_week)).getText().toString());
        day.performClick();
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the view, a frame after the last tap (ButterKnife lets one click through per frame). */
    static void tap(Activity a, int id) {
        idle(20);
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void memberRequestsSwapWithColleague() {
        team();
        MainActivity main = feedAs(MEMBER);
        tap(main, R.id.fl_change_shift);
        ChangeShiftActivity swap = next(main);

        tap(swap, R.id.rl_opposite_classes);
        assertEquals("请选择调班对象", ShadowToast.getTextOfLatestToast());

        tap(swap, R.id.rl_my_classes);
        pickDay(swap, today);
        assertEquals(today + " 早班", text(swap, R.id.tv_my_classes));

        tap(swap, R.id.rl_shift_object);
        Activity chooser = next(swap);
        waitFor("colleagues", () -> find(chooser.getWindow().getDecorView(), "李四") != null);
        clickText(chooser.getWindow().getDecorView(), "李四");
        shadowOf(swap).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("李四", text(swap, R.id.tv_shift_object));

        tap(swap, R.id.rl_opposite_classes);
        pickDay(swap, monthEnd);
        assertEquals(monthEnd + " 晚班", text(swap, R.id.tv_opposite_classes));

        tap(swap, R.id.llRight);
        assertEquals("请输入调班理由", ShadowToast.getTextOfLatestToast());
        ((TextView) swap.findViewById(R.id.et_reason)).setText("家里有事");
        tap(swap, R.id.llRight);
        waitFor("submitted", swap::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        List<FunctionVo> pending = usm().getAdjustApplyInfo(1);
        assertEquals(1, pending.size());
        FunctionVo a = pending.get(0);
        assertEquals(FunctionVo.State.APPLAYING.value, a.state);
        assertEquals("王五 " + today + " 早班 家里有事", a.truename + " " + a.shiftDate + " " + a.shiftName + " " + a.reason);
        assertEquals("李四 " + monthEnd + " 晚班", a.oppoTruename + " " + a.oppoShiftDate + " " + a.oppoShiftName);
    }
}
