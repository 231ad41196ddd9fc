package com.rich.arrange;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.arrange.activity.ArrangeActivity;
import com.rich.arrange.activity.MainActivity;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.manage.UserSpManager;
import com.rich.arrange.vo.ArrangeVo;
import com.rich.arrange.vo.ClassesVo;
import com.rich.arrange.vo.FunctionVo;
import com.rich.arrange.vo.UserVo;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SchedulingTest extends AppTestBase {

    private static final String LEADER = "13900000001";
    private static final String MEMBER = "13900000002";
    private long leaderId;
    private long memberId;
    private int shiftId;

    private UserServerManager usm() {
        return UserServerManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A team led by 张三 with the shift 早班 and the member 李四, who accepted the invitation. */
    private void teamWithShiftAndMember() {
        startApp();
        leaderId = register(LEADER, "张三", "secret1");
        assertTrue(usm().createTeam(leaderId, AppContext.get().getSessionKey(), "张三", "一号店"));
        ClassesVo shift = new ClassesVo();
        shift.classesName = "早班";
        shift.onWorkTime = "09:00";
        shift.offWorkTime = "17:00";
        shift.workAddress = "人民路1号";
        assertTrue(usm().addClasses(leaderId, AppContext.get().getSessionKey(), shift));
        shiftId = usm().getClassesList(leaderId, AppContext.get().getSessionKey()).get(0).classesId;
        assertTrue(usm().addDepartmentUser(Arrays.asList(new UserVo("李四", MEMBER, 0))));
        memberId = register(MEMBER, "李四", "secret2");
        FunctionVo invitation = usm().getUserMessages().get(0);
        assertTrue(usm().agreeInvite(FunctionVo.State.PASS.value, invitation.id));
    }

    private void signIn(String phone, String password) {
        assertTrue(usm().login(phone, password));
    }

    private MainActivity mainScreen() {
        MainActivity main = next(startApp());
        idle(1000);
        return main;
    }

    private Activity functionTile(MainActivity main, int tileId) {
        click(main.findViewById(R.id.tab_rb_b));
        idle(1000);
        click(main.findViewById(tileId));
        idle(500);
        return main;
    }

    @Test
    public void leaderArrangesAWeekForTheChosenPeople() {
        teamWithShiftAndMember();
        signIn(LEADER, "secret1");
        MainActivity main = mainScreen();
        functionTile(main, R.id.fl_arrange);
        ArrangeActivity arrange = next(main);
        assertEquals("排班", ((TextView) arrange.findViewById(R.id.tvTitle)).getText().toString());

        click(arrange.findViewById(R.id.rl_arrange_way));
        AlertDialog ways = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView wayList = ways.getListView();
        wayList.performItemClick(wayList.getAdapter().getView(0, null, wayList), 0, 0);
        idle(200);
        assertEquals("周排", ((TextView) arrange.findViewById(R.id.tv_arrange_way)).getText().toString());

        click(arrange.findViewById(R.id.rl_start_date));
        idle(200);
        LocalDate start = LocalDate.now().withDayOfMonth(1);
        DatePickerDialog picker = (DatePickerDialog) arrange.getFragmentManager().findFragmentByTag("DatePickerDialog");
        picker.onDayOfMonthSelected(start.getYear(), start.getMonthValue() - 1, 1);
        click(picker.getView().findViewById(R.id.ok));
        idle(200);

        click(arrange.findViewById(R.id.rl_arrange_person));
        Activity chooser = next(arrange);
        waitFor("members", () -> find(chooser.getWindow().getDecorView(), "李四") != null);
        tap(find(chooser.getWindow().getDecorView(), "李四"));
        click(chooser.findViewById(R.id.llRight));
        returnResult(arrange, chooser);
        assertEquals("1个", ((TextView) arrange.findViewById(R.id.tv_arrange_person_count)).getText().toString());

        click(arrange.findViewById(R.id.rl_arrange_classes));
        Activity classes = next(arrange);
        waitFor("shifts", () -> find(classes.getWindow().getDecorView(), "早班") != null);
        tap(find(classes.getWindow().getDecorView(), "早班"));
        click(classes.findViewById(R.id.llRight));
        returnResult(arrange, classes);

        click(arrange.findViewById(R.id.llRight));
        waitFor("submit", arrange::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        List<ArrangeVo> duties = usm().searchArrange(leaderId, AppContext.get().getSessionKey(),
                start.toString(), start.plusDays(10).toString());
        List<String> got = new ArrayList<>();
        for (ArrangeVo vo : duties) got.add(vo.truename + " " + vo.arrangeWorkDate + " " + vo.shiftName);
        List<String> want = new ArrayList<>();
        for (int i = 0; i < 7; i++) want.add("李四 " + start.plusDays(i) + " 早班");
        assertEquals(want, got);
    }

    /** Taps a view and gives the app a moment, as a person does between taps. */
    private static void click(View view) {
        assertTrue(view.performClick());
        idle(300);
    }

    private static void returnResult(Activity to, Activity from) {
        assertTrue(from.isFinishing());
        Intent request = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The visible text view showing exactly this text, or null. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row or button that holds the view, as a finger on it would. */
    protected static void tap(View view) {
        for (View v = view; v != null; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                click(v);
                return;
            }
            if (v.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("nothing to tap");
    }
}
