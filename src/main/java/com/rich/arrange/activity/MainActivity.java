/*
 * Hosts the app's five-tab main screen: the inner tab adapter swaps fragments in one container,
 * and the toolbar's center title and right action follow the selected tab. initViews builds the
 * tab views, then the tab holders and adapter, then starts the update check and an async task that
 * fetches an IM token and connects with it. Once connected, contact names cached under the user id
 * are pushed into the IM user cache. Menu picks return through onActivityResult, where a
 * multi-person pick creates a discussion and opens it. The adapter's currentTab index is the
 * shared state that title, menu and result handling all read.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import com.orhanobut.logger.Logger;
import com.rich.arrange.AppConfig;
import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity;
import com.rich.arrange.fragment.ContactsExpansdFragment;
import com.rich.arrange.fragment.FunctionFragment;
import com.rich.arrange.fragment.MeFragment;
import com.rich.arrange.fragment.SchedulingFragment;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.manage.UserSpManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.utils.AndroidUtils;
import com.rich.arrange.utils.CacheUtil;
import com.rich.arrange.utils.DoubleClickExitHelper;
import com.rich.arrange.vo.UserVo;
import com.rich.arrange.widget.UpdateDialogFragment;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.VoIPInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseToolbarActivity {

    /**
     * Request code for the member picker started from the chat menu; onActivityResult matches it
     * to open either a single chat or a new discussion.
     */
    static final int REQUEST_CHAT = 545;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes an instance already in the task come forward with the
     * activities above it removed, instead of stacking a second main screen.
     */
    public static void toHere(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void initExtras() {
        super.initExtras();
        // A "user" extra means the screen was opened from a message. After a one second delay it
        // switches to tab index 2, the conversation list, and opens that user's chat. The
        // mTabAdapter null check skips both if the tabs were never built.
        if (getExtras("user") != null) {
            /*消息点击跳转*/
            final UserVo vo = getExtras("user");
             /*资源环境延迟*/
            mHanlder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTabAdapter != null) {
                        mTabAdapter.changeTab(2);
                        ConversationActivity.toHere(getActivity(), vo, "");
                    }
                }
            }, 1000);

        }
    }

    /**
     * Describes one bottom tab. Its title also decides the toolbar's right action and popup menu,
     * and titleDropDownAble decides whether the center title acts as a dropdown.
     */
    protected class TabItemHolder {
        public String title;
        public int tabIconRes;
        public Fragment fragment;
        public View actionView;
        public View indicatorView;
        public boolean titleDropDownAble = false;

        public View getIndicatorView() {
            return indicatorView;
        }
    }

    /**
     * Ordered tab list: each index here matches the same index in the view array given to the
     * adapter, so index 2 is always the conversation list.
     */
    protected List<TabItemHolder> fragments = new ArrayList<TabItemHolder>();
    protected FragmentTabAdapter mTabAdapter;


    @Override
    protected int getFragmentContainerId() {
        return R.id.container;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_main_tab;
    }


    @Override
    protected void initViews() {
        // initTabView must run before initTabHost, because the adapter constructor attaches click
        // listeners to tab1..tab5 and those must already be found. The alive flag set below is
        // cleared again in finish.
        super.initViews();

        initTabView();
        initTabHost();
        toCheckUpdate();
        getRongKey();

        UserSpManager.getInstance(this).setMainActivityAlive(true);

    }


    @Override
    protected void onLeftClick() {

    }

    @Override
    protected void onRightClick() {
        // Popup menu contents depend on the current tab's title. Tabs other than "同事" and "消息"
        // return before anything is shown. Leaders get menu_leader on the "同事" tab, everyone else
        // menu_user.
        PopupMenu popup = new PopupMenu(getActivity(), getRightParantView());

        TabItemHolder tabItemHolder = mTabAdapter.getCurrenTabItemHolder();
        if ("同事".equals(tabItemHolder.title)) {
            if (UserSpManager.getInstance(getActivity()).isLeader()) {
                //管理员
                popup.getMenuInflater().inflate(R.menu.menu_leader, popup.getMenu());
            } else {
                popup.getMenuInflater().inflate(R.menu.menu_user, popup.getMenu());
            }
        } else if ("消息".equals(tabItemHolder.title)) {
            popup.getMenuInflater().inflate(R.menu.menu_chat, popup.getMenu());
        } else {
            return;
        }

        // One listener serves all three menus, so the switch simply ignores ids that the inflated
        // menu doesn't contain. The pickers it starts report back to onActivityResult under their
        // request codes.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                switch (id) {
                    case R.id.action_chat:
                        TeamMenberChooseActivity.toHere(getActivity(), true, REQUEST_CHAT);
                        break;
                    case R.id.action_add_deparment:
                        DepartmentAddActivity.toHere(getActivity(), ContactsExpansdFragment.REQEST_CODE_ADD_DEPART);

                        break;
                    case R.id.action_add_user:
                        UserAddActivity.toHere(getActivity(), ContactsExpansdFragment.REQEST_CODE_ADD_USER);

                        break;
                }
                return true;
            }
        });

        popup.show();
    }

    /**
     * With icon true, the center is enabled and the current tab's fragment, cast to
     * SchedulingFragment, redraws its own title. In initTabHost only the scheduling tab has
     * titleDropDownAble true, so the cast holds when toUpdateViewTitle is the caller. Otherwise
     * compound drawables are stripped and the plain title is shown.
     */
    public void setMyCenterTitle(boolean icon, String title) {
        getCenterTitle().setBackgroundResource(0);
        if (icon) {
            enableCenter();
            TabItemHolder tabItemHolder = mTabAdapter.getCurrenTabItemHolder();
            SchedulingFragment sf = (SchedulingFragment) tabItemHolder.fragment;
            if (sf != null) {
                sf.updateTitle();
            }
        } else {
            disableCenter();
            getCenterTitle().setCompoundDrawables(null, null, null, null);
            setCenterTitle(title);
        }
    }

    protected View tab1;
    protected View tab2;
    protected View tab3;
    protected View tab4;
    protected View tab5;

    /**
     * The layout order a, b, m, c, d becomes tab indexes 0 to 4 in the adapter.
     */
    private void initTabView() {
        tab1 = findViewById(R.id.tab_rb_a);
        tab2 = findViewById(R.id.tab_rb_b);
        tab3 = findViewById(R.id.tab_rb_m);
        tab4 = findViewById(R.id.tab_rb_c);
        tab5 = findViewById(R.id.tab_rb_d);
    }

    /**
     * Runs after every tab change. "同事" gets the text action "添加" and no picture, "消息" gets an add
     * icon and empty text, and every other tab hides the right action. It does nothing before the
     * adapter exists.
     */
    public void toUpdateViewTitle() {
        if (mTabAdapter != null) {
            TabItemHolder tabItemHolder = mTabAdapter.getCurrenTabItemHolder();
            setMyCenterTitle(tabItemHolder.titleDropDownAble, tabItemHolder.title);
            if ("同事".equals(tabItemHolder.title)) {
                setRightTxt("添加");
                setRightPic(0);
            } else if ("消息".equals(tabItemHolder.title)) {
                setRightPic(R.mipmap.iv_chat_add);
                setRightTxt("");
            } else {
                disableRight();
            }
        }
    }

    private void initTabHost() {
        // Fixed order: 0 scheduling, 1 function, 2 messages, 3 contacts, 4 me. Only the scheduling
        // tab has a dropdown title.
        TabItemHolder tabItem1 = new TabItemHolder();
        tabItem1.title = "排班";
        tabItem1.fragment = new SchedulingFragment();
        tabItem1.titleDropDownAble = true;

        TabItemHolder tabItem2 = new TabItemHolder();
        tabItem2.title = "功能";
        tabItem2.fragment = new FunctionFragment();
        tabItem2.titleDropDownAble = false;

        TabItemHolder tabItem3 = new TabItemHolder();
        tabItem3.title = "消息";

        ConversationListFragment listFragment = ConversationListFragment.getInstance();
        listFragment.setAdapter(new ConversationListAdapter(RongContext.getInstance()));
        //设置会话列表界面，显示哪些会话类型
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话是否聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//群组
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//讨论组
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//公共服务号
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .build();
        listFragment.setUri(uri);
        tabItem3.fragment = listFragment;
        tabItem3.titleDropDownAble = false;

        TabItemHolder tabItem4 = new TabItemHolder();
        tabItem4.title = "同事";
        tabItem4.fragment = new ContactsExpansdFragment();
        tabItem4.titleDropDownAble = false;

        TabItemHolder tabItem5 = new TabItemHolder();
        tabItem5.titleDropDownAble = false;
        tabItem5.title = "我";
        tabItem5.fragment = new MeFragment();

        fragments.add(tabItem1);
        fragments.add(tabItem2);
        fragments.add(tabItem3);
        fragments.add(tabItem4);
        fragments.add(tabItem5);

        // The constructor registers the five click listeners and commits fragment 0, so the
        // scheduling tab shows first.
        mTabAdapter = new FragmentTabAdapter(this, fragments, getFragmentContainerId(), new View[]{tab1, tab2, tab3, tab4, tab5});
    }

    private void toCheckUpdate() {
        // If update_mode parses as a number and the installed version code is at or below it, the
        // update becomes forced. Example: with "12", version 12 is forced and version 13 is not. A
        // non-numeric value throws NumberFormatException, which is swallowed and leaves isForce
        // false.
        OnlineConfigAgent.getInstance().updateOnlineConfig(getAppContext());

        String update_mode = OnlineConfigAgent.getInstance().getConfigParams(getAppContext(), "update_mode");
        if (!TextUtils.isEmpty(update_mode)) {
            try {

                long version = Long.valueOf(update_mode);
                //当前版本不高于在线配置的版本时强制更新
                if (getCurrentAppVersionCode() <= version) {
                    isForce = true;
                }
            } catch (Exception e) {

            }

        }


        // Auto popup is turned off so the listener decides. Status 0 shows the custom dialog with
        // the force flag, stores the new-version flag and shows the message icon. Status 1 clears
        // the flag. Any other status leaves the flag unchanged.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse mUpdateResponse) {

                switch (updateStatus) {
                    case 0: // has update
                        UpdateDialogFragment.Builder mBuilder = new UpdateDialogFragment.Builder(getActivity()).setForce(isForce)
                                .setUpdateResponse(mUpdateResponse);
                        mBuilder.create().show(getSupportFragmentManager(), "dialog");
                        UserSpManager.getInstance(getAppContext()).setVersionNew(true);
                        setMsgIconVis(true);
                        break;
                    case 1: // has no update
                        UserSpManager.getInstance(getAppContext()).setVersionNew(false);

                        break;

                }
            }
        });
        UmengUpdateAgent.update(getAppContext());
    }

    /**
     * Set only by toCheckUpdate before the update request is sent, and read by the update listener
     * when the result arrives.
     */
    private boolean isForce = false;

    private int getCurrentAppVersionCode() {
        return AndroidUtils.getCurrentAppVersionCode(getActivity());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super here. Returning false after exit() means a single press doesn't
        // close the screen; the activity only finishes when DoubleClickExitHelper reports a second
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 点击两次退出程序
     */
    public void exit() {
        // finish runs before System.exit, so the alive flag is cleared in preferences before the
        // process is terminated.
        if (DoubleClickExitHelper.exit(this)) {
            finish();
            System.exit(0);
        }
    }

    @Override
    public void finish() {
        // Clears the alive flag set in initViews, then applies a fade transition after the default
        // finish.
        UserSpManager.getInstance(this).setMainActivityAlive(false);
        super.finish();
        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }


    /**
     * Maps clicks on tab views to indexes and swaps fragments in one container. Only fragment 0 is
     * added up front; each other fragment is added on its first selection and later just shown or
     * hidden. currentTab starts at 0 to match the fragment added in the constructor.
     */
    protected class FragmentTabAdapter implements View.OnClickListener {
        private List<TabItemHolder> fragments;
        private FragmentActivity fragmentActivity;
        private int fragmentContentId;
        private int currentTab;
        private View[] tabs = null;
        private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

        public FragmentTabAdapter(FragmentActivity fragmentActivity, List<TabItemHolder> fragments, int fragmentContentId, View[] tabs) {
            this.fragments = fragments;
            this.fragmentActivity = fragmentActivity;
            this.fragmentContentId = fragmentContentId;
            this.tabs = tabs;
            // Tab views and holders must have the same count and order, because changeTab reads
            // fragments.get(i) for the index of the clicked view.
            for (int i = 0; i < tabs.length; i++) {
                tabs[i].setOnClickListener(this);
            }


            // Only the first fragment is committed and marked selected here. Because currentTab
            // defaults to 0, getCurrentFragment returns it right away.
            FragmentTransaction ft = fragmentActivity.getSupportFragmentManager()
                    .beginTransaction();
            ft.add(fragmentContentId, fragments.get(0).fragment, fragments.get(0).title);
            ft.commit();
            tabs[0].setSelected(true);

        }

        public void setToTab(int tab) {
            changeTab(tab);
        }

        @Override
        public void onClick(View v) {
            // Linear search for the clicked view; a view that isn't in the array changes nothing.
            for (int i = 0; i < tabs.length; i++) {
                if (v == tabs[i]) {
                    changeTab(i);
                }
            }
        }

        /**
         * Example, switching from tab 0 to tab 2 for the first time: fragment 0 gets onPause, the
         * list fragment is added, showTab(2) shows index 2 and hides the rest, and currentTab
         * becomes 2. Selecting the current tab again skips the swap but still refreshes the title.
         */
        public void changeTab(int tab) {
            for (int i = 0; i < tabs.length; i++) {
                if (i == tab) {
                    tabs[i].setSelected(true);
                    Fragment fragment = fragments.get(i).fragment;
                    if (fragment != getCurrentFragment()) {
                        FragmentTransaction ft = obtainFragmentTransaction(i);
                        // Hiding and showing a fragment doesn't run its pause or resume callbacks,
                        // so they are called directly on the outgoing fragment and on an
                        // already-added incoming one.
                        getCurrentFragment().onPause();
                        if (fragment.isAdded()) {
                            fragment.onResume();
                        } else {
                            ft.add(fragmentContentId, fragment, fragments.get(0).title);
                        }
                        showTab(i);
                        // commitAllowingStateLoss lets a switch go through after state was saved,
                        // for example from the delayed runnable in initExtras or the discussion
                        // callback. The cost is that this change is not kept in the saved state.
                        ft.commitAllowingStateLoss();
                    }
                } else {
                    tabs[i].setSelected(false);
                }
            }
            toUpdateViewTitle();

        }

        /**
         * Commits one transaction per fragment, showing idx and hiding all others. It then updates
         * currentTab, which getCurrentFragment and getCurrenTabItemHolder read.
         */
        private void showTab(int idx) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i).fragment;
                FragmentTransaction ft = obtainFragmentTransaction(idx);

                if (idx == i) {
                    ft.show(fragment);
                } else {
                    ft.hide(fragment);
                }
                ft.commitAllowingStateLoss();
            }
            currentTab = idx; // 更新目标tab为当前tab
        }


        /**
         * Each call starts a new transaction from the host's support fragment manager.
         */
        private FragmentTransaction obtainFragmentTransaction(int index) {
            return fragmentActivity.getSupportFragmentManager().beginTransaction();
        }

        public int getCurrentTab() {
            return currentTab;
        }

        /**
         * Reads currentTab, so it returns the new fragment only once showTab has run.
         */
        public Fragment getCurrentFragment() {
            return fragments.get(currentTab).fragment;
        }


        public TabItemHolder getCurrenTabItemHolder() {
            return fragments.get(currentTab);
        }

        public TabItemHolder getItemHolder(int tabIndex) {
            return fragments.get(tabIndex);
        }

        public int getFragmentSize() {
            return fragments.size();
        }


        public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
            return onRgsExtraCheckedChangedListener;
        }

        public void setOnRgsExtraCheckedChangedListener(
                OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
            this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
        }

    }

    class OnRgsExtraCheckedChangedListener {
        public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int resId, int index) {
        }
    }

    /**
     * Only RESULT_OK is handled. Contact changes trigger a silent refresh, but only when the
     * contacts fragment is the current tab. A chat pick opens a direct chat for one person and
     * creates a discussion for more than one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (ContactsExpansdFragment.REQEST_CODE_ADD_DEPART == requestCode
                    || ContactsExpansdFragment.REQEST_CODE_ADD_USER == requestCode
                    || ContactsExpansdFragment.REQEST_CODE_ADD_USER_TO_DEPART == requestCode) {
                //非排班表内的通讯录修改，不提交任何参数来更新通讯录列表

                TabItemHolder tabItemHolder = mTabAdapter.getCurrenTabItemHolder();

                if (tabItemHolder.fragment instanceof ContactsExpansdFragment) {
                    ((ContactsExpansdFragment) tabItemHolder.fragment).toRefreshListViewSlient();
                }
            } else if (REQUEST_CHAT == requestCode && data.getExtras().containsKey("datas")) {
                // The picker returns its selection under "datas"; an empty list does nothing.
                ArrayList<UserVo> result = (ArrayList) data.getExtras().get("datas");
                if (!result.isEmpty()) {
                    if (result.size() == 1) {
                        ConversationActivity.toHere(getActivity(), result.get(0), "");
                    } else {
                        // ids and mTargetIds both start with the user's own id. Example: own id 3
                        // and picked uids 7 and 9 give ids [3, 7, 9] and mTargetIds "3,7,9".
                        mTargetIds = new StringBuilder();
                        StringBuilder disName = new StringBuilder();
                        List<String> ids = new ArrayList<String>();
                        ids.add("" + getAppContext().getUserServerId());
                        mTargetIds.append("" + getAppContext().getUserServerId());

                        for (UserVo vo : result) {
                            // Skips the user's own entry so that id isn't listed twice.
                            if (vo.uid != getAppContext().getUserServerId().longValue()) {
                                ids.add("" + vo.uid);
                                mTargetIds.append("," + vo.uid);

                                // The length check comes before each append, so the name can run
                                // past 20 characters. Two five-letter names give length 6 and then
                                // 12, so both are added, and the user's own name goes last.
                                if (disName.length() < 20) {
                                    disName.append(vo.truename.toString());
                                    disName.append(",");
                                }
                            }
                        }
                        disName.append(getAppContext().getCurrentUser().getUsername());


                        // The discussion is only requested when an IM instance exists; otherwise
                        // the selection is dropped without a message.
                        if (RongIM.getInstance() != null) {

                            RongIM.getInstance().getRongIMClient().createDiscussion(disName.toString(), ids, new RongIMClient.CreateDiscussionCallback() {
                                @Override
                                public void onSuccess(String s) {
                                    //选中消息
                                    mTabAdapter.changeTab(2);
                                    // The UserVo carries the discussion id; the comma-joined id
                                    // list built above gives the title.
                                    UserVo vo = new UserVo();
                                    vo.targetId = s;
                                    ConversationActivity.toHere(getActivity(), vo, mTargetIds.toString());
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    // Creation failures only show a toast and don't switch tabs.
                                    showToast("讨论组尚未创建成功");
                                }
                            });
                        }
                    }

                }
            }
        }

    }

    /**
     * The success callback reads this field when it fires, not a copy, so it holds whatever list
     * was built most recently.
     */
    StringBuilder mTargetIds;

    /**
     * The task stores the token in its own field during background work, and onSuccess reads that
     * field. It connects only when the token is non-empty.
     */
    private void getRongKey() {

        postNetworkSafety(new Runnable() {
            @Override
            public void run() {
                rongKeyTask = new BaseAsyncTaskShowException(getActivity()) {
                    String token;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        token = UserServerManager.getInstance(context).getRongCloudToken();
                        // The user info fetch runs after the token request in the same background
                        // pass, and its boolean becomes the task's result.
                        return UserServerManager.getInstance(context).getUserInfo();
                    }

                    @Override
                    protected void onPreExecute() {

                    }

                    @Override
                    protected void onFinished() {
                    }

                    @Override
                    protected void onSuccess() {
                        if (!TextUtils.isEmpty(token)) {
                            connect(token);
                        }
                    }
                };
                rongKeyTask.execute();
            }
        });


    }

    /**
     * Holds the running token task as a field of the activity.
     */
    private BaseAsyncTaskShowException rongKeyTask;

    private void connect(String token) {

        // Connects only when the current process name equals the package name, so extra processes
        // of the same app skip connecting.
        if (getApplicationInfo().packageName.equals(AppConfig.getCurProcessName(getApplicationContext()))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误。可以从下面两点检查 1.  Token 是否过期，如果过期您需要向 App Server 重新请求一个新的 Token
                 *                  2.  token 对应的 appKey 和工程里设置的 appKey 是否一致
                 */
                @Override
                public void onTokenIncorrect() {
                    Logger.i("RongIM-onTokenIncorrect");
                }

                /**
                 * 连接融云成功
                 *
                 * @param userid 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userid) {

                    // After connecting, the status listener is installed only when both the IM
                    // instance and its client exist.
                    if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {

                        RongIMClientWrapper.setConnectionStatusListener(new MyConnectionStatusListener());
                    }
                    //针对每一个会话，进行独立 provider 定制
                    /**
                     * 接口描述：重设 conversation 的 extend provider 提供
                     * 对 provider 重设，可以让不同的会话类型显示不同的 extend 内容，让 app server 交互更灵活
                     *
                     */
                    InputProvider.ExtendProvider[] provider = {
                            new ImageInputProvider(RongContext.getInstance()),

                            new CameraInputProvider(RongContext.getInstance()),
                            new VoIPInputProvider(RongContext.getInstance())

                    };
                    // Only private conversations get the image, camera and VoIP extensions; other
                    // conversation types keep their defaults.
                    RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
                    // The name refresh is posted to the UI thread because the connect callback is
                    // not assumed to arrive on it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            freshImUserName();
                        }
                    });


                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Logger.i("RongIM:" + errorCode);

                }

            });

        }
    }

    private void freshImUserName() {
        // The cache key is the user id followed by "contact". With no cached entry, nothing is
        // refreshed.
        String cacha_key = UserSpManager.getInstance(getActivity()).getUserId() + "contact";
        if (CacheUtil.getRequestContent(getActivity(), cacha_key) != null) {
            ArrayList<UserVo> datas = (ArrayList<UserVo>) CacheUtil.getRequestContent(getActivity(), cacha_key);
            // Filling the shared friend list only when it is empty keeps a second connect from
            // adding the same contacts twice.
            if (getAppContext().getAllFriend().isEmpty()) {
                getAppContext().getAllFriend().addAll(datas);
            }

            for (UserVo vo : datas) {
                // Each cached contact is registered with the IM cache by uid and truename, with an
                // empty portrait URI.
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(vo.uid + "", vo.truename, Uri.parse("")));
            }

        }

    }

    /**
     * Handles only KICKED_OFFLINE_BY_OTHER_CLIENT, by showing a toast and logging the user out.
     * Every other connection status is ignored.
     */
    private class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

        @Override
        public void onChanged(ConnectionStatus connectionStatus) {
            switch (connectionStatus) {
                case KICKED_OFFLINE_BY_OTHER_CLIENT://此账号在其他设备上登录
                    showToast("用户账户在其他设备登录，请重新登陆");

                    userLogout();
                    break;
            }
        }
    }


}
