/*
 * Exercises the 同事 tab, the department screens, member invitations and the phone import against
 * the app's server under Robolectric. team() builds the same three-person team for every test
 * through the app's own server calls, then restarts the app as the leader. Lists only have rows
 * once laid out, so laidOut() measures views into a fixed 1080×3000 box. row(), clickItem() and
 * longClickItem() then find rows by visible text among the children that fit. PhoneProvider serves
 * the contacts and call-log authorities from an in-memory SQLite database, filled by device()
 * before the import screen reads it. stored() reads the server's grouping back to check what
 * changed.
 */
package com.rich.arrange;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fangdd.base.pb.protocol.ArrangeServerProtoc;
import com.rich.arrange.activity.DepartmentAddActivity;
import com.rich.arrange.activity.DepartmentListActivity;
import com.rich.arrange.activity.MainActivity;
import com.rich.arrange.activity.TeamMenberChooseActivity;
import com.rich.arrange.activity.UserAddActivity;
import com.rich.arrange.activity.UserAddFromPhoneActivity;
import com.rich.arrange.activity.UserInfoActivity;
import com.rich.arrange.manage.NetServerManager;
import com.rich.arrange.vo.DepartmentVo;
import com.rich.arrange.vo.FunctionVo;
import com.rich.arrange.vo.UserVo;
import com.rich.arrange.widget.ClearEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Colleagues and departments (jobs C1-C9), in a team of three. */
public class ColleaguesTest extends AppTestBase {

    /**
     * Phones of the leader, of the member placed in a department and of the member without one.
     * Later tests sign in with these numbers and expect them on screen.
     */
    static final String LEADER = "13800000001";
    static final String MEMBER = "13800000002";
    static final String OTHER = "13800000003";

    /**
     * A team "一号店" led by 张三, departments 前厅 (with 李四) and 后厨, and 王五 without one;
     * the app is then started signed in as 张三 and shows the main screen.
     */
    protected MainActivity team() {
        startApp();
        register(MEMBER, "李四", "secret2");
        register(OTHER, "王五", "secret3");
        registerWithTeam(LEADER, "张三", "secret1", "一号店");
        assertTrue(userServerManager().createDepartment("前厅"));
        assertTrue(userServerManager().createDepartment("后厨"));
        // listDepartments().get(0) is expected to be 前厅, the first created. Department id 0
        // invites the other member without a department.
        int dep = userServerManager().listDepartments().get(0).departmentId;
        assertTrue(userServerManager().addDepartmentUser(Arrays.asList(new UserVo("李四", MEMBER, dep), new UserVo("王五", OTHER, 0))));
        // Each member signs in and accepts, with PASS, the first of their messages, which here is
        // the team invitation.
        signIn(MEMBER, "secret2");
        assertTrue(userServerManager().agreeInvite(FunctionVo.State.PASS.value, userServerManager().getUserMessages().get(0).id));
        signIn(OTHER, "secret3");
        assertTrue(userServerManager().agreeInvite(FunctionVo.State.PASS.value, userServerManager().getUserMessages().get(0).id));
        // Leaves the app signed in as the leader on the main screen, which every test starts from.
        return startAppAs(LEADER, "secret1");
    }

    /** Opens the 同事 tab and waits for its list. */
    protected static ExpandableListView colleaguesTab(MainActivity main) {
        main.findViewById(R.id.tab_rb_c).performClick();
        return waitForList(main);
    }

    /** The colleague list of a screen, loaded. */
    static ExpandableListView waitForList(Activity screen) {
        // Ready means a shown ExpandableListView whose adapter holds at least one group. The view
        // is looked up again afterwards because the one found inside the lambda stays local to it.
        waitFor("colleagues", () -> {
            ExpandableListView l = findShownView(rootView(screen), ExpandableListView.class);
            return l != null && l.getExpandableListAdapter() != null && l.getExpandableListAdapter().getGroupCount() > 0;
        });
        return laidOut(findShownView(rootView(screen), ExpandableListView.class));
    }

    static <T extends View> T laidOut(T view) {
        // The 100 ms idle lets pending adapter updates run first. Measuring and laying out at
        // exactly 1080×3000 then makes the list create its child rows, which row() and
        // visibleTexts read. Rows below 3000 px are never created, so lookups only see what fits.
        idle(100);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 3000);
        return view;
    }

    /** The row of a list that shows the text. */
    static View row(AbsListView list, String text) {
        laidOut(list);
        // Only current children are searched. A row beyond the laid-out height is reported missing
        // by the AssertionError, which lists the texts that were found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + visibleTexts(list));
    }

    static void clickItem(ListView list, String text) {
        View row = row(list, text);
        // getPositionForView gives the row's adapter position, counting any header rows.
        // performItemClick then runs the list's item-click listener as a tap would.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    static void longClickItem(ListView list, String text) {
        View row = row(list, text);
        int position = list.getPositionForView(row);
        // Calls the long-click listener directly; a list without one throws a NullPointerException
        // here.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
    }

    /** The 确定/取消 dialog on top: checks its message and presses 确定. */
    static void confirm(String message) {
        idle(100);
        // The latest dialog is cast to the support AlertDialog, so a different dialog on top fails
        // the cast. The message must match exactly before the positive button is pressed.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /** The department list, loaded. */
    static ListView departments(DepartmentListActivity screen) {
        waitFor("departments", () -> {
            ListView l = findShownView(rootView(screen), ListView.class);
            // Waits for more than one item, so a list holding a single entry still counts as not
            // loaded.
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 1;
        });
        return laidOut(findShownView(rootView(screen), ListView.class));
    }

    /** The server's own grouping, read through the app's call, as "department:name" pairs. */
    static List<String> stored() {
        // Each department adds one pair per member in childs, so a department without members adds
        // nothing. For example, 后厨 holding 李四 gives "后厨:李四".
        List<String> pairs = new ArrayList<>();
        for (DepartmentVo d : userServerManager().listUsers()) {
            for (UserVo u : d.childs) pairs.add(d.departmentName + ":" + u.truename);
        }
        return pairs;
    }

    @Test
    public void colleaguesAreGroupedByDepartmentWithCounts() {
        ExpandableListView list = colleaguesTab(team());
        // Group 2 holds the members without a department, under 我的同事. Each group shows its name
        // and then its member count. The expected texts show the first group already open and 后厨,
        // with count 0, without rows.
        list.expandGroup(2);
        assertEquals(Arrays.asList("前厅", "1", "李四", "后厨", "0", "我的同事", "2", "张三", "王五"), visibleTexts(laidOut(list)));

        // The members without a department, searched by name and by phone.
        NetServerManager net = NetServerManager.getInstance(RuntimeEnvironment.getApplication());
        long uid = AppContext.get().getUserServerId();
        String key = AppContext.get().getSessionKey();
        // Department id 0 selects members without a department. The name filter 张 matches only the
        // leader, and the phone filter matches only OTHER.
        ArrangeServerProtoc.ArrangeServerPb byName = net.listDepartmentUsers(uid, key, 0, "张", null);
        assertEquals(1, byName.getUserinfosCount());
        assertEquals("张三", byName.getUserinfos(0).getTruename());
        ArrangeServerProtoc.ArrangeServerPb byPhone = net.listDepartmentUsers(uid, key, 0, null, OTHER);
        assertEquals(1, byPhone.getUserinfosCount());
        assertEquals("王五", byPhone.getUserinfos(0).getTruename());
    }

    @Test
    public void tappingAColleagueShowsNamePhoneAndPosition() {
        MainActivity main = team();
        ExpandableListView list = colleaguesTab(main);
        list.expandGroup(2);
        // Each triple is name, phone and position line. The position line shows the department
        // name, the team name for the leader, and 暂未选择部门 for a member without a department.
        for (String[] expected : new String[][]{{"李四", MEMBER, "前厅"}, {"张三", LEADER, "一号店"}, {"王五", OTHER, "暂未选择部门"}}) {
            row(list, expected[0]).performClick();
            UserInfoActivity info = next(main);
            assertEquals("详细资料", title(info));
            assertEquals(expected[1], text(info, R.id.tv_phone));
            assertEquals(expected[0], text(info, R.id.tv_user_name));
            assertEquals(expected[2], text(info, R.id.tv_position));
        }
    }

    @Test
    public void callAsksFirstThenDialsThePhone() {
        MainActivity main = team();
        row(colleaguesTab(main), "李四").performClick();
        UserInfoActivity info = next(main);
        info.findViewById(R.id.btn_call).performClick();
        // The call button starts nothing until the dialog is confirmed.
        assertNull(shadowOf(info).getNextStartedActivity());
        confirm("确定拨打电话 " + MEMBER + " ?");
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + MEMBER, dial.getDataString());
    }

    @Test
    public void leaderChangesAColleaguesDepartment() {
        MainActivity main = team();
        row(colleaguesTab(main), "李四").performClick();
        UserInfoActivity info = next(main);
        // For a leader, tapping the position line opens the department chooser.
        info.findViewById(R.id.tv_position).performClick();
        DepartmentListActivity choose = next(info);
        clickItem(departments(choose), "后厨");
        returnResult(choose, info);
        waitForToast("修改部门成功");
        assertEquals("后厨", text(info, R.id.tv_position));
        assertTrue(stored().contains("后厨:李四"));
    }

    @Test
    public void aMemberCanNeitherChangeDepartmentsNorRemoveColleagues() {
        MainActivity main = team();
        // Restarts as the member, so every screen below belongs to a non-leader session.
        main = startAppAs(MEMBER, "secret2");
        ExpandableListView list = colleaguesTab(main);
        list.expandGroup(2);
        row(list, "王五").performClick();
        UserInfoActivity info = next(main);
        info.findViewById(R.id.tv_position).performClick();
        // For a member the position line opens no chooser.
        assertNull(shadowOf(info).getNextStartedActivity());
        // Long-press by a non-leader: no delete dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        row(list, "王五").performLongClick();
        idle(100);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void leaderRemovesAColleagueAfterConfirming() {
        MainActivity main = team();
        ExpandableListView list = colleaguesTab(main);
        row(list, "李四").performLongClick();
        confirm("确定要删除用户:李四?");
        waitForToast("用户删除成功");
        waitFor("list without 李四", () -> !visibleTexts(laidOut(list)).contains("李四"));
        // Only the members without a department remain, so every stored pair is under 我的同事. 前厅
        // lost its only member and adds no pair.
        assertEquals(Arrays.asList("我的同事:张三", "我的同事:王五"), stored());
    }

    @Test
    public void addDepartmentFromTheColleaguesTab() {
        MainActivity main = team();
        colleaguesTab(main);
        chooseFromToolbarMenu(main, "添加部门");
        DepartmentAddActivity add = next(main);
        add.findViewById(R.id.llRight).performClick();
        // An empty name is refused with a snackbar. A duplicate name only toasts and keeps the
        // screen open, while a new name finishes it.
        assertEquals("请填写部门名称", snackbarText(add));
        type(add, R.id.et_name, "前厅");
        add.findViewById(R.id.llRight).performClick();
        waitForToast("部门名称已存在");
        assertFalse(add.isFinishing());
        // The surrounding spaces are dropped: since contains compares whole texts, the list must
        // later show exactly 收银.
        type(add, R.id.et_name, " 收银 ");
        add.findViewById(R.id.llRight).performClick();
        waitForToast("部门添加成功");
        assertTrue(add.isFinishing());
        returnResult(add, main);
        ExpandableListView list = findShownView(rootView(main), ExpandableListView.class);
        waitFor("new department", () -> visibleTexts(laidOut(list)).contains("收银"));
    }

    @Test
    public void chooseADepartmentOrDeleteOneWithALongPress() {
        MainActivity main = team();
        colleaguesTab(main);
        chooseFromToolbarMenu(main, "添加成员");
        UserAddActivity add = next(main);
        add.findViewById(R.id.tag_choose_dep).performClick();
        DepartmentListActivity choose = next(add);
        ListView list = departments(choose);
        // Each department row shows its name and then its member count.
        assertEquals(Arrays.asList("前厅", "1", "后厨", "0"), visibleTexts(list));
        longClickItem(list, "后厨");
        confirm("是否删除部门:后厨?");
        waitForToast("删除成功");
        waitFor("list without 后厨", () -> !visibleTexts(laidOut(list)).contains("后厨"));
        clickItem(list, "前厅");
        // A plain tap finishes the chooser with the picked DepartmentVo in the "vo" extra.
        assertTrue(choose.isFinishing());
        assertEquals("前厅", ((DepartmentVo) shadowOf(choose).getResultIntent().getSerializableExtra("vo")).departmentName);
    }

    @Test
    public void addMembersInvitesEachPhoneWithItsDepartment() {
        MainActivity main = team();
        colleaguesTab(main);
        chooseFromToolbarMenu(main, "添加成员");
        UserAddActivity add = next(main);
        ViewGroup rows = (ViewGroup) add.findViewById(R.id.layout);
        ((TextView) rows.getChildAt(0).findViewById(R.id.username)).setText("赵六");
        ((TextView) rows.getChildAt(0).findViewById(R.id.userphone)).setText("13900000006");
        // Row 0 has a name and phone but no department, so the submit is refused with 请选择部门.
        add.findViewById(R.id.llRight).performClick();
        waitForToast("请选择部门");
        rows.getChildAt(0).findViewById(R.id.tag_choose_dep).performClick();
        DepartmentListActivity choose = next(add);
        clickItem(departments(choose), "后厨");
        returnResult(choose, add);
        assertEquals("后厨", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name_department)).getText().toString());
        // The last child of the rows layout acts as an add-row control. Tapping it appends row 1,
        // which gets only a phone: no name and no department.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        ((TextView) rows.getChildAt(1).findViewById(R.id.userphone)).setText("13900000007");
        add.findViewById(R.id.llRight).performClick();
        // The submit finishes the screen with RESULT_OK.
        waitFor("screen closed", add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Registering the invited phones shows what the server kept. 13900000006 has one
        // invitation naming the inviter, the team and the department, while 13900000007 has none.
        register("13900000006", "赵六", "secret6");
        List<FunctionVo> messages = userServerManager().getUserMessages();
        assertEquals(1, messages.size());
        assertEquals("赵六，张三邀请您加入一号店（后厨）", messages.get(0).content);
        register("13900000007", "孙八", "secret7");
        assertTrue(userServerManager().getUserMessages().isEmpty());
    }

    @Test
    public void pickOneOrSeveralColleagues() {
        MainActivity main = team();
        // Single mode (false) returns the tapped colleague at once in the "data" extra and
        // finishes.
        TeamMenberChooseActivity.toHere(main, false, 1);
        TeamMenberChooseActivity single = next(main);
        ExpandableListView list = waitForList(single);
        row(list, "王五").performClick();
        assertTrue(single.isFinishing());
        assertEquals("王五", ((UserVo) shadowOf(single).getResultIntent().getSerializableExtra("data")).truename);

        // In multi mode each tap toggles a pick. 李四, tapped twice, ends unpicked, so "datas" holds
        // 王五 then 张三 in tap order.
        TeamMenberChooseActivity.toHere(main, true, 1);
        TeamMenberChooseActivity multi = next(main);
        list = waitForList(multi);
        row(list, "李四").performClick();
        row(list, "王五").performClick();
        row(list, "张三").performClick();
        row(list, "李四").performClick();
        multi.findViewById(R.id.llRight).performClick();
        List<String> names = new ArrayList<>();
        for (Object o : (List<?>) shadowOf(multi).getResultIntent().getSerializableExtra("datas")) names.add(((UserVo) o).truename);
        assertEquals(Arrays.asList("王五", "张三"), names);
    }

    /** The device's contacts and call log, as the system's providers give them. */
    public static class PhoneProvider extends ContentProvider {
        /**
         * In-memory database; each table is named after the authority it serves, with dots turned
         * into underscores.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The contacts table uses display_name and data1, the columns behind
            // Phone.DISPLAY_NAME and Phone.NUMBER. The call-log authority has no dots, so its
            // table takes the name directly and carries the CallLog.Calls columns.
            db.execSQL("create table " + ContactsContract.AUTHORITY.replace('.', '_') + " (_id integer primary key, display_name text, data1 text)");
            db.execSQL("create table " + CallLog.AUTHORITY + " (_id integer primary key, number text, name text, date integer, type integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The table comes only from the URI's authority and the path is ignored, so
            // Phone.CONTENT_URI and any other contacts URI read the same table.
            return db.query(uri.getAuthority().replace('.', '_'), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the request URI unchanged, not one carrying the new row id.
            db.insert(uri.getAuthority().replace('.', '_'), null, values);
            return uri;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates and deletes change nothing and report zero rows.
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private static void device(Uri uri, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        // Arguments alternate column and value, and every value is stored as a string; an odd
        // count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < columnsAndValues.length; i += 2) values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    @Test
    public void importFromCallLogAndContactsFillsTheRowsAndGreysOutColleagues() {
        // The provider is registered under both authorities before team() starts the app, so the
        // import screen reads these rows.
        Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
        long now = System.currentTimeMillis();
        // Call log: the colleague called now with type 1 (incoming) and 赵六 a minute earlier with
        // type 2 (outgoing). Contacts: the colleague, 钱七 and 孙八.
        device(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER, MEMBER, CallLog.Calls.CACHED_NAME, "李四", CallLog.Calls.DATE, "" + now, CallLog.Calls.TYPE, "1");
        device(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER, "13900000006", CallLog.Calls.CACHED_NAME, "赵六", CallLog.Calls.DATE, "" + (now - 60000), CallLog.Calls.TYPE, "2");
        device(Phone.CONTENT_URI, Phone.DISPLAY_NAME, "李四", Phone.NUMBER, MEMBER);
        device(Phone.CONTENT_URI, Phone.DISPLAY_NAME, "钱七", Phone.NUMBER, "13900000008");
        device(Phone.CONTENT_URI, Phone.DISPLAY_NAME, "孙八", Phone.NUMBER, "13900000009");

        MainActivity main = team();
        colleaguesTab(main);
        chooseFromToolbarMenu(main, "添加成员");
        UserAddActivity add = next(main);
        ViewGroup rows = (ViewGroup) add.findViewById(R.id.layout);
        rows.getChildAt(0).findViewById(R.id.import_phone).performClick();
        UserAddFromPhoneActivity phone = next(add);
        View callTab = phone.getSupportFragmentManager().findFragmentById(R.id.tab1).getView();
        View contactTab = phone.getSupportFragmentManager().findFragmentById(R.id.tab2).getView();
        // The call-log tab is shown first, and 确定 with nothing picked shows 请选择用户.
        assertTrue(callTab.isShown());
        assertFalse(contactTab.isShown());
        callTab.findViewById(R.id.sure).performClick();
        assertEquals("请选择用户", snackbarText(phone));

        ListView calls = findShownView(callTab, ListView.class);
        // Calls are listed newest first, each as name then number.
        assertEquals(Arrays.asList("李四", MEMBER, "赵六", "13900000006"), names(calls));
        assertGrey(row(calls, "李四"), R.id.tvName);
        // Tapping the grey colleague selects nothing, so after both taps the count is 1.
        clickItem(calls, "李四");
        clickItem(calls, "赵六");
        assertEquals("1", ((TextView) callTab.findViewById(R.id.select_num)).getText().toString());

        phone.findViewById(R.id.rbContact).performClick();
        assertFalse(callTab.isShown());
        assertTrue(contactTab.isShown());
        ListView contacts = findShownView(contactTab, ListView.class);
        assertGrey(row(contacts, "李四"), R.id.name_text);
        // The list's adapter wraps a CursorAdapter behind header views. Its first cursor is kept
        // to check that filtering by 钱 closes it when a new cursor replaces it.
        Cursor all = ((CursorAdapter) ((HeaderViewListAdapter) contacts.getAdapter()).getWrappedAdapter()).getCursor();
        findShownView(contactTab, ClearEditText.class).setText("钱");
        assertTrue(all.isClosed());
        assertEquals(Arrays.asList("钱七", "13900000008"), names(contacts));
        clickItem(contacts, "钱七");
        // The selected count spans both tabs: one call plus one contact gives 2.
        assertEquals("2", ((TextView) contactTab.findViewById(R.id.select_num)).getText().toString());
        phone.findViewById(R.id.rbCallLog).performClick();
        assertTrue(callTab.isShown());
        assertFalse(contactTab.isShown());
        callTab.findViewById(R.id.sure).performClick();
        returnResult(phone, add);

        List<String> filled = new ArrayList<>();
        // The last child is the add-row control and is skipped. The chosen entries fill the rows
        // in pick order: 赵六 from calls, then 钱七 from contacts.
        for (int i = 0; i < rows.getChildCount() - 1; i++) {
            filled.add(((TextView) rows.getChildAt(i).findViewById(R.id.username)).getText() + " "
                    + ((TextView) rows.getChildAt(i).findViewById(R.id.userphone)).getText());
        }
        assertEquals(Arrays.asList("赵六 13900000006", "钱七 13900000008"), filled);
    }

    private static List<String> names(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < laidOut(list).getChildCount(); i++) {
            List<String> row = visibleTexts(list.getChildAt(i));
            // Rows with fewer than two texts are skipped; every other row contributes its first
            // two texts, name and number.
            if (row.size() > 1) texts.addAll(row.subList(0, 2));
        }
        return texts;
    }

    /** A colleague's number: grey and without a check box. */
    private static void assertGrey(View row, int nameId) {
        // A colleague's row shows its name in R.color.gray and has its status view set to GONE.
        assertEquals(row.getResources().getColor(R.color.gray), ((TextView) row.findViewById(nameId)).getCurrentTextColor());
        assertEquals(View.GONE, row.findViewById(R.id.status).getVisibility());
    }
}
