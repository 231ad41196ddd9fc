/*
 * Drives the app's chat screens under Robolectric. Each test builds a team through the app's own
 * server calls, restarts the app as the leader and waits until the chat client reports a current
 * user. Helpers then act as a user would, tapping tabs, toolbar menus and list rows and typing
 * into the conversation's input, while push() feeds an incoming message through
 * RongIMClient.receivePush so that notifications and the 消息 tab have something to show. Screens a
 * started intent must turn into are built with Robolectric.buildActivity. Results are read back
 * from titles, visible texts, toasts and the shadow NotificationManager.
 */
package com.rich.arrange;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.rich.arrange.activity.ConversationActivity;
import com.rich.arrange.activity.LoginActivity;
import com.rich.arrange.activity.MainActivity;
import com.rich.arrange.activity.TeamMenberChooseActivity;
import com.rich.arrange.activity.UserAddActivity;
import com.rich.arrange.activity.UserInfoActivity;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.vo.FunctionVo;
import com.rich.arrange.vo.UserVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.notification.PushNotificationMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat (I1–I6) and the forced log-out by the chat connection (A7). */
public class ChatTest extends AppTestBase {
    /**
     * Server ids returned by register() for each colleague, in the order passed to team(). push()
     * always sends as the first one, so a test that pushes needs at least one colleague. JUnit
     * makes a new instance for each test method, so every test starts with an empty list.
     */
    private final List<Long> colleagueIds = new ArrayList<>();

    /** Leader 张三 with a team holding the given colleagues; the app started again as 张三. */
    private MainActivity team(String... colleagues) {
        startApp();
        registerWithTeam("13900000000", "张三", "secret1", "一号店");
        UserServerManager usm = userServerManager();
        for (int i = 0; i < colleagues.length; i++) {
            // Invites every colleague while the leader is signed in. Colleague i gets phone
            // "1390000000" + (i + 1), so the first is 13900000001 and the second 13900000002; this
            // keeps eleven digits for up to nine colleagues.
            assertTrue(usm.addDepartmentUser(Collections.singletonList(new UserVo(colleagues[i], "1390000000" + (i + 1)))));
        }
        for (int i = 0; i < colleagues.length; i++) {
            // Each colleague registers under the invited phone and accepts, with PASS, the first
            // entry of getUserMessages(), which here is expected to be that invitation.
            colleagueIds.add(register("1390000000" + (i + 1), colleagues[i], "secret1"));
            assertTrue(usm.agreeInvite(FunctionVo.State.PASS.value, usm.getUserMessages().get(0).id));
        }
        // The acceptances ran as the colleagues, so the leader signs in again and the restarted
        // app opens as the leader.
        assertTrue(usm.login("13900000000", "secret1"));
        return startMain();
    }

    private MainActivity startMain() {
        MainActivity main = next(startApp());
        // Tests begin only once the chat client has a current user id, so they do not race the
        // connection.
        waitFor("chat connected", () -> RongIMClient.getInstance().getCurrentUserId() != null);
        return main;
    }

    /**
     * Types into the one shown EditText and taps 发送. The 100 ms idle lets the send and the list
     * refresh run before callers read visible texts.
     */
    private static void send(Activity chat, String text) {
        findShownView(rootView(chat), EditText.class).setText(text);
        clickText(rootView(chat), "发送");
        idle(100);
    }

    /** 消息 tab's menu → 发起聊天 → picks the colleagues → 完成, with the result handed back. */
    private void pickForChat(MainActivity main, String... names) {
        main.findViewById(R.id.tab_rb_m).performClick();
        // Requires 发起聊天 to be the only toolbar entry on the 消息 tab. The wait below treats the list
        // as loaded once the last requested name appears.
        assertEquals(Collections.singletonList("发起聊天"), chooseFromToolbarMenu(main, "发起聊天"));
        TeamMenberChooseActivity chooser = next(main);
        waitFor("colleagues", () -> findViewWithText(rootView(chooser), names[names.length - 1]) != null);
        for (String name : names) clickText(rootView(chooser), name);
        // llRight is the toolbar's right-hand button. returnResult then hands the chooser's result
        // back to main.
        chooser.findViewById(R.id.llRight).performClick();
        returnResult(chooser, main);
    }

    private void push(String from, String text) {
        // The sender id is always the first colleague's, whatever name is passed, so the
        // notification and conversation are keyed to that colleague.
        RongIMClient.receivePush(new PushNotificationMessage("" + colleagueIds.get(0), from, null, text));
        idle(100);
    }

    private static Notification latestNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Exactly one notification is required, so calling this after a second push fails here.
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    public void startConnectsChatAsTheUser() {
        MainActivity main = team();
        // The chat user id is the app's stored user id written as a string.
        assertEquals("" + userSpManager().getUserId(), RongIMClient.getInstance().getCurrentUserId());
    }

    @Test
    public void chatWithColleagueFromTheirDetails() {
        MainActivity main = team("李四");
        // tab_rb_c is the 同事 tab. The wait covers the colleague list loading before the row is
        // tapped.
        main.findViewById(R.id.tab_rb_c).performClick();
        waitFor("colleagues", () -> findViewWithText(rootView(main), "李四") != null);
        clickText(rootView(main), "李四");
        UserInfoActivity info = next(main);
        info.findViewById(R.id.btn_msg).performClick();
        ConversationActivity chat = next(info);
        assertEquals("李四", title(chat));
        send(chat, "明天换班吗");
        assertTrue(visibleTexts(chat).contains("明天换班吗"));
        // Sending also empties the input box.
        assertEquals("", findShownView(rootView(chat), EditText.class).getText().toString());
    }

    @Test
    public void messagesTabListsConversationAndReopensIt() {
        MainActivity main = team("李四");
        main.findViewById(R.id.tab_rb_c).performClick();
        waitFor("colleagues", () -> findViewWithText(rootView(main), "李四") != null);
        push("李四", "在吗");
        main.findViewById(R.id.tab_rb_m).performClick();
        idle(100);
        List<String> texts = visibleTexts(main.findViewById(R.id.container));
        // Locates the colleague's name in the 消息 list and expects the latest message right after
        // it, so the row reads name then preview.
        assertEquals(Arrays.asList("李四", "在吗"), texts.subList(texts.indexOf("李四"), texts.indexOf("李四") + 2));
        clickText(main.findViewById(R.id.container), "在吗");
        // Robolectric records started activities but does not launch them. The intent is therefore
        // resolved to its handling activity, made explicit and built into a screen.
        Intent open = shadowOf(main).getNextStartedActivity();
        open.setClassName(main, main.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        Activity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        assertEquals("李四", title(chat));
        assertTrue(visibleTexts(chat).contains("在吗"));

        // The same link without a title, on a device set to Turkish, whose "i" upper-cases to "İ".
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            // clearQuery drops every parameter, including the title, and only targetId is put
            // back, so the screen must find the conversation from the id alone.
            open.setData(open.getData().buildUpon().clearQuery()
                    .appendQueryParameter("targetId", open.getData().getQueryParameter("targetId")).build());
            chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
            assertTrue(visibleTexts(chat).contains("在吗"));
        } finally {
            // Restored in finally, so a failed assertion cannot leave the Turkish default in place
            // for later tests.
            Locale.setDefault(device);
        }
    }

    @Test
    public void groupChatOpensTheDiscussionTitledWithTheNames() {
        MainActivity main = team("李四", "王五");
        pickForChat(main, "李四", "王五");
        // Returning from the picker leaves main on the 消息 tab.
        assertTrue(main.findViewById(R.id.tab_rb_m).isSelected());
        ConversationActivity chat = next(main);
        // The title must end with the picked names in pick order and the creator last; anything
        // before them is allowed.
        assertTrue(title(chat), title(chat).matches(".*李四,王五,张三"));
        send(chat, "大家好");
        assertTrue(visibleTexts(chat).contains("大家好"));
        // The 消息 tab lists it as the discussion, under the name it was created with.
        main.findViewById(R.id.tab_rb_d).performClick();
        main.findViewById(R.id.tab_rb_m).performClick();
        idle(100);
        List<String> texts = visibleTexts(main.findViewById(R.id.container));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("李四,王五,张三", "大家好")));
    }

    @Test
    public void chatMenuWithOnePersonChatsPrivatelyAndWithoutConnectionNoGroupIsMade() {
        MainActivity main = team("李四", "王五");
        pickForChat(main, "王五");
        ConversationActivity chat = next(main);
        assertEquals("王五", title(chat));
        assertFalse(chat.isFinishing());

        // With the chat client logged out, a two-person pick fails with a toast and no screen
        // opens. A single pick, as above, goes straight to a private chat instead.
        RongIM.getInstance().logout();
        pickForChat(main, "李四", "王五");
        assertEquals("讨论组尚未创建成功", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void notificationOpensTheChatWithTheSender() {
        team("李四");
        push("李四", "在吗");
        Notification notification = latestNotification();
        assertEquals("李四", shadowOf(notification).getContentTitle().toString());
        assertEquals("在吗", shadowOf(notification).getContentText().toString());
        // The notification's PendingIntent is read back as the Intent it wraps and used to build
        // the conversation screen.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Activity chat = Robolectric.buildActivity(ConversationActivity.class, tap).setup().get();
        assertFalse(chat.isFinishing());
        assertEquals("李四", title(chat));
        assertTrue(visibleTexts(chat).contains("在吗"));
    }

    @Test
    public void notificationWhileMainScreenIsClosedOpensItAndThenTheChat() {
        // The main screen is finished before the push, and the notification then targets
        // MainActivity instead of the conversation.
        team("李四").finish();
        push("李四", "在吗");
        Intent tap = shadowOf(latestNotification().contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // The 1000 ms idle lets the rebuilt main screen select the 消息 tab and then start the
        // conversation.
        idle(1000);
        assertTrue(main.findViewById(R.id.tab_rb_m).isSelected());
        ConversationActivity chat = next(main);
        assertFalse(chat.isFinishing());
        assertEquals("李四", title(chat));
    }

    @Test
    public void toolbarMenusOpenTheirScreens() {
        MainActivity main = team("李四");
        main.findViewById(R.id.tab_rb_d).performClick();
        // On tab_rb_d the toolbar's right-hand button is hidden entirely.
        assertFalse(main.findViewById(R.id.llRight).isShown());
        main.findViewById(R.id.tab_rb_c).performClick();
        assertTrue(visibleTexts(main.findViewById(R.id.llRight)).contains("添加"));
        // For the leader the 同事 menu has two entries; chooseFromToolbarMenu returns the entries
        // listed and picks the one named.
        assertEquals(Arrays.asList("添加部门", "添加成员"), chooseFromToolbarMenu(main, "添加部门"));
        assertEquals("添加部门", title(next(main)));
        chooseFromToolbarMenu(main, "添加成员");
        Activity add = next(main);
        assertTrue(add instanceof UserAddActivity);
        assertEquals("添加成员", title(add));
        // 发起聊天 of the 消息 tab opens the colleague picker.
        main.findViewById(R.id.tab_rb_m).performClick();
        chooseFromToolbarMenu(main, "发起聊天");
        assertEquals("选择同事", title(next(main)));

        // A member's 同事 menu only adds members.
        assertTrue(userServerManager().login("13900000001", "secret1"));
        MainActivity member = startMain();
        member.findViewById(R.id.tab_rb_c).performClick();
        assertEquals(Collections.singletonList("添加成员"), chooseFromToolbarMenu(member, "添加成员"));
        assertTrue(next(member) instanceof UserAddActivity);
    }

    @Test
    public void kickedOfflineLogsOutWithTheAppsMessage() {
        MainActivity main = team();
        // A plain disconnect must leave the main screen open. Only a kick by another client signs
        // the user out.
        RongIMClientWrapper.changeStatus(ConnectionStatus.DISCONNECTED);
        idle(100);
        assertFalse(main.isFinishing());

        RongIMClientWrapper.changeStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        idle(100);
        assertEquals("用户账户在其他设备登录，请重新登陆", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // After the forced log-out the stored user id reads -1.
        assertEquals(-1, userSpManager().getUserId());
    }
}
