/*
 * Runs the company and team flows end to end under Robolectric: each test signs users up, drives
 * the real activities by clicks, typed text and list callbacks, and then checks both the screens
 * and the user state held by userSpManager and userServerManager. Shared starting points come from
 * helpers: leaderWithTeam registers LEADER with a team and can invite OTHER by phone, and
 * registerOther then gives OTHER an account, so that call order is what lets OTHER see the
 * invitation. Each step passes the screen it reached to next or waitForNext to get the screen
 * opened after it. Server-side effects are confirmed by reloading the user with getUserInfo or by
 * calling NetServerManager directly.
 */
package com.rich.arrange;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.rich.arrange.activity.CompCreateActivity;
import com.rich.arrange.activity.CompHandleActivity;
import com.rich.arrange.activity.CompJoinActivity;
import com.rich.arrange.activity.CompManagerActivity;
import com.rich.arrange.activity.LeaveCompActivity;
import com.rich.arrange.activity.MainActivity;
import com.rich.arrange.activity.OptionalTeamListActivity;
import com.rich.arrange.activity.RegisterOkActivity;
import com.rich.arrange.activity.SplashActivity;
import com.rich.arrange.activity.TeamMenberChooseActivity;
import com.rich.arrange.activity.UserAddActivity;
import com.rich.arrange.fragment.ContactsExpansdFragment;
import com.rich.arrange.fragment.FunctionFragment;
import com.rich.arrange.fragment.MeFragment;
import com.rich.arrange.fragment.SchedulingFragment;
import com.rich.arrange.manage.NetServerManager;
import com.rich.arrange.manage.ProtoUtils;
import com.rich.arrange.vo.FunctionVo;
import com.rich.arrange.vo.UserVo;

import com.fangdd.base.pb.protocol.ArrangeServerProtoc;

import io.rong.imkit.fragment.ConversationListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Company and team jobs B1–B7, driven through the app's screens against the stand-in. */
public class TeamJobsTest extends AppTestBase {

    /**
     * The phone numbers are the accounts' logins; the passwords they register with ("secret1",
     * "secret2") are reused by signIn and startAppAs later.
     */
    private static final String LEADER = "13800000001";
    private static final String OTHER = "13800000002";

    /** The leader's team "一号店", made through the app's own calls; optionally inviting OTHER. */
    private int leaderWithTeam(boolean inviteOther) {
        // startApp must run before registerWithTeam drives the app; the returned team id is read
        // from the saved user so callers can compare it with the member's team id later.
        startApp();
        registerWithTeam(LEADER, "张三", "secret1", "一号店");
        if (inviteOther) {
            UserVo vo = new UserVo();
            vo.phone = OTHER;
            vo.truename = "李四";
            // OTHER has no account yet; pickInvitedTeam relies on this invitation appearing once
            // OTHER registers.
            assertTrue(userServerManager().addDepartmentUser(Collections.singletonList(vo)));
        }
        return userSpManager().getTeamId();
    }

    private void registerOther() {
        // Drops the leader's saved user before register, so later userSpManager reads such as
        // getTeamId describe OTHER.
        userSpManager().cleanUser();
        register(OTHER, "李四", "secret2");
    }

    private static void clickRight(Activity a) {
        // llRight is the submit action on the create, join and transfer screens.
        a.findViewById(R.id.llRight).performClick();
    }

    /** The no-team landing a team-less user reaches from the start: B1 with no message, then B2. */
    private RegisterOkActivity landing() {
        return waitForNext(teamChoice());
    }

    /** A team-less user's start: the team choice (B1), opened over the main screen. */
    private static OptionalTeamListActivity teamChoice() {
        // The splash's first started intent must be the team choice and its second the main
        // screen; Robolectric's getNextStartedActivity pops the queue, so the choice is captured
        // before the second call.
        SplashActivity splash = startApp();
        Intent choice = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Robolectric only records started intents, so show brings up the choice from the captured
        // one.
        return show(choice);
    }

    /** Me tab → 我的团队 (B5), with the team row loaded. */
    private CompManagerActivity myTeam() {
        // next(startApp()) takes the main screen as the splash's first started activity, which
        // holds for a user who has a team.
        MainActivity main = next(startApp());
        openTab(main, R.id.tab_rb_d);
        main.findViewById(R.id.tag_team).performClick();
        CompManagerActivity team = next(main);
        ListView list = listView(team);
        // The team row loads asynchronously; without this wait, getChildAt(0) in longPressTeam
        // would be null.
        waitFor("team row", () -> list.getChildCount() > 0);
        return team;
    }

    /** Long-presses the team row; returns the dialog it offers, or null. */
    private static AlertDialog longPressTeam(CompManagerActivity team) {
        ListView list = listView(team);
        // Clearing the last dialog makes getLatestDialog return null, not an older dialog, when
        // the press offers nothing, which transferTeam asserts for the former leader.
        ShadowDialog.reset();
        // The listener is called directly for position 0 with id 0 and must report the press as
        // handled even when it shows no dialog.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** B7: asks for the code to the user's own phone and sends it with 下一步. */
    private void confirmWithCode(LeaveCompActivity leave, String phone) {
        // The mask keeps only phone.substring(9), the last two digits of an 11-digit number: a
        // phone ending 02 shows as 13*******02.
        leave.findViewById(R.id.btn_register_get_auth_code).performClick();
        waitFor("code", () -> server.authCodeOf(phone) != null);
        assertTrue(visibleTexts(leave).contains("已经向您的手机13*******" + phone.substring(9) + "发送验证码"));
        // Appending 9 makes a code that can never equal the real one, so 下一步 must first fail with
        // 验证码错误; the same code then succeeds, so a wrong try must not invalidate it.
        type(leave, R.id.identify, server.authCodeOf(phone) + "9");
        leave.findViewById(R.id.btn_next).performClick();
        waitForToast("验证码错误");
        type(leave, R.id.identify, server.authCodeOf(phone));
        leave.findViewById(R.id.btn_next).performClick();
        // Leaving and dissolving both end with the 公司解散成功 toast, which is why one helper serves
        // member and leader alike.
        waitForToast("公司解散成功");
    }

    @Test
    public void createTeamFromLandingMakesLeader() {
        // Registering without a team leaves the user team-less, so landing reaches the screen
        // offering 加入公司 and 创建团队.
        startApp();
        register(LEADER, "张三", "secret1");
        RegisterOkActivity landing = landing();
        assertTrue(visibleTexts(landing).containsAll(Arrays.asList("排班", "加入公司", "创建团队")));
        landing.findViewById(R.id.btn_create).performClick();
        CompCreateActivity create = next(landing);
        assertEquals("张三", text(create, R.id.name_create));

        // A single space counts as no name; checks run name first, then company, each reported by
        // snackbar.
        type(create, R.id.name_create, " ");
        clickRight(create);
        assertEquals("请填写姓名", snackbarText(create));
        type(create, R.id.name_create, "张总");
        clickRight(create);
        assertEquals("请填写公司全名", snackbarText(create));
        type(create, R.id.name_comp, "一号店");
        clickRight(create);
        waitForToast("团队创建成功");
        // The new leader is a leader at once, not only after the main screen reloads the user.
        assertTrue(userSpManager().isLeader());
        assertTrue(userSpManager().getTeamId() > 0);
        // Creating opens UserAddActivity and then the main screen, in that order, and finishes the
        // create screen.
        assertEquals(UserAddActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        assertTrue(create.isFinishing());

        // Reloading from the server must keep the leader flag and report the company, so server
        // and local state agree.
        assertTrue(userServerManager().getUserInfo());
        assertTrue(userSpManager().isLeader());
        assertEquals("一号店", AppContext.get().getCurrentUser().getCompany());
    }

    @Test
    public void applyToJoinReachesTheLeader() {
        // No invitation is made here, so OTHER reaches the landing and has to apply.
        leaderWithTeam(false);
        registerOther();
        RegisterOkActivity landing = landing();
        landing.findViewById(R.id.btn_join).performClick();
        CompJoinActivity join = next(landing);

        // An empty phone is refused by snackbar; an unregistered one by toast, which leaves the
        // screen open for another try.
        clickRight(join);
        assertEquals("请输入团队管理员的手机号", snackbarText(join));
        type(join, R.id.etCellphone, "13900000009");
        clickRight(join);
        waitForToast("该手机号未注册");
        assertFalse(join.isFinishing());
        type(join, R.id.etCellphone, LEADER);
        clickRight(join);
        waitForToast("申请加入团队成功");
        assertTrue(join.isFinishing());
        assertTrue(waitForNext(join) instanceof MainActivity);

        // tab_rb_b is the 功能 tab, whose feed shows the application with full-width brackets around
        // the phone.
        MainActivity main = startAppAs(LEADER, "secret1");
        main.findViewById(R.id.tab_rb_b).performClick();
        waitFor("the application in the feed", () -> visibleTexts(main).contains("李四（" + OTHER + "）申请加入一号店"));

        // The leader may also answer by the applicant's phone.
        NetServerManager net = NetServerManager.getInstance(RuntimeEnvironment.getApplication());
        // Uid and session key are the signed-in leader's, so the direct calls below act as the
        // leader.
        long uid = AppContext.get().getUserServerId();
        String key = AppContext.get().getSessionKey();
        assertTrue(ProtoUtils.isSuccess(net.isAgrrJoin(uid, key, OTHER, true)));
        List<String> phones = new ArrayList<>();
        // Phones are gathered into a list so a failed assertion prints every phone returned.
        for (ArrangeServerProtoc.ArrangeServerPb.UserInfo u : net.listInvite(uid, key).getUserinfosList()) phones.add(u.getPhone());
        assertTrue(phones.toString(), phones.contains(OTHER));
    }

    @Test
    public void pickInvitedTeam() {
        int teamId = leaderWithTeam(true);
        registerOther();
        OptionalTeamListActivity pick = teamChoice();
        ListView list = listView(pick);
        // The invitation list loads asynchronously; its text reads invitee，inviter邀请您加入team.
        waitFor("the invitation", () -> list.getChildCount() > 0);
        assertTrue(visibleTexts(pick).containsAll(Arrays.asList("我的团队", "放弃", "李四，张三邀请您加入一号店")));

        // Clicking accepts the invitation: OTHER takes the leader's team id as an ordinary member
        // and the current user's company changes without a reload.
        shadowOf(list).performItemClick(0);
        waitForToast("操作成功");
        assertTrue(waitForNext(pick) instanceof MainActivity);
        assertTrue(pick.isFinishing());
        assertEquals(teamId, userSpManager().getTeamId());
        assertFalse(userSpManager().isLeader());
        assertEquals("一号店", AppContext.get().getCurrentUser().getCompany());
    }

    @Test
    public void transferTeam() {
        int teamId = leaderWithTeam(true);
        registerOther();
        // OTHER accepts through the API, not the screen; get(0) takes the invitation to be OTHER's
        // first message.
        assertTrue(userServerManager().agreeInvite(FunctionVo.State.PASS.value, userServerManager().getUserMessages().get(0).id));

        signIn(LEADER, "secret1");
        CompManagerActivity team = myTeam();
        // Exact equality: the screen shows a zero-width space, the title and the team name, and
        // nothing else.
        assertEquals(Arrays.asList("\u200b", "我的团队", "一号店"), visibleTexts(team));
        AlertDialog choice = longPressTeam(team);
        // The leader is offered 移交 at index 0 and 解散 at index 1; memberLeavesAndLeaderDissolves
        // picks index 1.
        assertEquals("移交", choice.getListView().getAdapter().getItem(0));
        assertEquals("解散", choice.getListView().getAdapter().getItem(1));
        shadowOf(choice.getListView()).performItemClick(0);
        CompHandleActivity hand = next(team);
        assertTrue(visibleTexts(hand).containsAll(Arrays.asList("移交团队", "确认")));

        clickRight(hand);
        assertEquals("请选择同事", snackbarText(hand));
        // Choosing 张三, the leader himself, is refused with 不能移交给自己; choosing 李四 then submits the
        // transfer.
        for (String name : new String[]{"张三", "李四"}) {
            hand.findViewById(R.id.tv_user_name).performClick();
            TeamMenberChooseActivity chooser = next(hand);
            // Waiting for 李四 ensures the colleague list has loaded before clickText looks for the
            // chosen name.
            waitFor("colleagues", () -> visibleTexts(chooser).contains("李四"));
            clickText(rootView(chooser), name);
            returnResult(chooser, hand);
            assertTrue(visibleTexts(hand).contains(name));
            clickRight(hand);
            if (name.equals("张三")) assertEquals("不能移交给自己", snackbarText(hand));
        }
        waitForToast("移交团队成功");
        assertTrue(hand.isFinishing());
        // The leader flag drops locally at once, before any reload.
        assertFalse(userSpManager().isLeader());
        // The former leader's long-press now offers nothing.
        assertNull(longPressTeam(myTeam()));

        // Reloading as OTHER shows leadership moved to OTHER with the same team id.
        signIn(OTHER, "secret2");
        assertTrue(userServerManager().getUserInfo());
        assertTrue(userSpManager().isLeader());
        assertEquals(teamId, userSpManager().getTeamId());
    }

    @Test
    public void memberLeavesAndLeaderDissolves() {
        int teamId = leaderWithTeam(true);
        registerOther();
        assertTrue(userServerManager().agreeInvite(FunctionVo.State.PASS.value, userServerManager().getUserMessages().get(0).id));
        assertEquals(teamId, userSpManager().getTeamId());

        // A member leaves through the Me tab's 离职申请.
        MainActivity main = next(startApp());
        openTab(main, R.id.tab_rb_d);
        // tag_go opens the leave screen, confirmed by code as dissolving is.
        main.findViewById(R.id.tag_go).performClick();
        LeaveCompActivity leave = next(main);
        assertTrue(visibleTexts(leave).contains("离职申请"));
        confirmWithCode(leave, OTHER);
        assertTrue(next(leave) instanceof RegisterOkActivity);
        // A team id of zero or less means no team; it is checked in the saved user and again after
        // reloading from the server.
        assertTrue(userSpManager().getTeamId() <= 0);
        assertTrue(userServerManager().getUserInfo());
        assertTrue(userSpManager().getTeamId() <= 0);

        // The leader dissolves the team from 我的团队.
        signIn(LEADER, "secret1");
        // The leader still has the team, so a member leaving does not dissolve it.
        assertEquals(teamId, userSpManager().getTeamId());
        CompManagerActivity team = myTeam();
        AlertDialog choice = longPressTeam(team);
        // Index 1 is 解散, which opens the same LeaveCompActivity members use, confirmed with the
        // leader's phone.
        shadowOf(choice.getListView()).performItemClick(1);
        leave = next(team);
        confirmWithCode(leave, LEADER);
        assertTrue(next(leave) instanceof RegisterOkActivity);
        assertFalse(userSpManager().isLeader());
        assertTrue(userServerManager().getUserInfo());
        assertTrue(userSpManager().getTeamId() <= 0);
        assertFalse(userSpManager().isLeader());
    }

    @Test
    public void mainFrameTabsSetTitleRightButtonAndContent() {
        leaderWithTeam(false);
        MainActivity main = next(startApp());
        idle(500);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added; the title is the year, 年, the unpadded
        // month number 1 to 12, then 月.
        String month = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月";
        assertEquals(month, main.getCenterTitle().getText().toString());
        assertTrue(main.findViewById(R.id.tab_rb_a).isSelected());

        // Every tab is visited, then the scheduling and 同事 tabs again to check switching back;
        // titles and contents are indexed in step with tabs.
        int[] tabs = {R.id.tab_rb_b, R.id.tab_rb_m, R.id.tab_rb_c, R.id.tab_rb_d, R.id.tab_rb_a, R.id.tab_rb_c};
        String[] titles = {"功能", "消息", "同事", "我", month, "同事"};
        Class<?>[] contents = {FunctionFragment.class, ConversationListFragment.class,
                ContactsExpansdFragment.class, MeFragment.class, SchedulingFragment.class, ContactsExpansdFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            openTab(main, tabs[i]);
            assertTrue(main.findViewById(tabs[i]).isSelected());
            assertEquals(titles[i], main.getCenterTitle().getText().toString());
            // Only the message and colleague tabs show the right button, and the others hide it as
            // INVISIBLE, not GONE; colleagues show 添加 with no right drawable, messages no text
            // with one (index 2 of getCompoundDrawables).
            boolean right = tabs[i] == R.id.tab_rb_m || tabs[i] == R.id.tab_rb_c;
            assertEquals(right ? View.VISIBLE : View.INVISIBLE, main.getRightParantView().getVisibility());
            if (right) {
                assertEquals(tabs[i] == R.id.tab_rb_c ? "添加" : "", main.getRightTxt().getText().toString());
                assertEquals(tabs[i] == R.id.tab_rb_m, main.getRightTxt().getCompoundDrawables()[2] != null);
            }
            // Every fragment created so far is checked, so only the current tab's must be visible;
            // its simple name is the failure message.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                assertEquals(f.getClass().getSimpleName(), f.getClass() == contents[i], f.isVisible());
            }
            if (tabs[i] == R.id.tab_rb_d) {
                assertTrue(visibleTexts(main).containsAll(Arrays.asList("张三", LEADER, "一号店", "我的团队", "离职申请")));
            }
        }
        waitFor("the colleagues", () -> visibleTexts(main).contains("张三"));
        // Five tabs give five fragments, so revisiting a tab must reuse its fragment, not add one.
        assertEquals(5, main.getSupportFragmentManager().getFragments().size());
    }
}
