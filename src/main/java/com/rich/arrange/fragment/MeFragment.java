/*
 * Shows the signed-in user's profile page: a pull-to-zoom scroll view whose header, zoom and
 * content layouts are inflated in loadZoomView, then wired up in initViews with click listeners,
 * the user's phone and position, and a downsized background image. onResume refreshes the
 * new-version tag or version text and the user name each time the page is shown. onClick opens
 * navigation rows straight away and sends feedback, update checks and logout through
 * runOnUiThreadSafety to toFeedback, toCheckUpdate and exit. The update check stores its result in
 * UserSpManager, and onResume reads that flag back.
 */
package com.rich.arrange.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.rich.arrange.AppContext;
import com.rich.arrange.R;
import com.rich.arrange.activity.CompManagerActivity;
import com.rich.arrange.activity.FeedbackActivity;
import com.rich.arrange.activity.LeaveCompActivity;
import com.rich.arrange.activity.MainActivity;
import com.rich.arrange.activity.ModifyPasswordActivity;
import com.rich.arrange.activity.PunchCardRecordActivity;
import com.rich.arrange.activity.ViewOriginalImageActivity;
import com.rich.arrange.fragment.base.BaseAnalyticsFragment;
import com.rich.arrange.manage.UserManager;
import com.rich.arrange.manage.UserSpManager;
import com.rich.arrange.model.UserModel;
import com.rich.arrange.utils.AndroidUtils;
import com.rich.arrange.utils.DialogUtils;
import com.rich.arrange.widget.UpdateDialogFragment;
import com.rich.arrange.widget.richpulltozoomview.RichPullToZoomScrollViewEx;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

// 我 fragment
public class MeFragment extends BaseAnalyticsFragment {

    public static final String TAG = MeFragment.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        // The layout must contain scroll_view, because the bound field is looked up with
        // findRequiredView and a missing view fails the bind.
        return R.layout.fragment_me;
    }

    /**
     * Bound from R.id.scroll_view. Every view field below is looked up inside its pull root view
     * in initViews and stays null until then.
     */
    @Bind(R.id.scroll_view) RichPullToZoomScrollViewEx scrollView;
    private ImageView zoomBg;
    private ImageView mAvatar;
    private TextView mUserName; //真实姓名
    private TextView mMerchantName; //手机号码
    private TextView mPosition;
    private TextView versionCode;
    private ImageView tagVersionNew;

    public void initViews() {
        super.initViews();
        // Runs before the lookups below, so the header, zoom and content layouts are set on
        // scrollView before its pull root view is searched.
        loadZoomView();
        scrollView.getPullRootView().findViewById(R.id.tag_record).setOnClickListener(this);
        scrollView.getPullRootView().findViewById(R.id.iv_avatar).setOnClickListener(this);
        scrollView.getPullRootView().findViewById(R.id.tag_team).setOnClickListener(this);
        scrollView.getPullRootView().findViewById(R.id.ll_feedback).setOnClickListener(this);
        scrollView.getPullRootView().findViewById(R.id.ll_update_version).setOnClickListener(this);
        scrollView.getPullRootView().findViewById(R.id.tag_modify_pwd).setOnClickListener(this);
        scrollView.getPullRootView().findViewById(R.id.tag_go).setOnClickListener(this);
        scrollView.getPullRootView().findViewById(R.id.ll_exit).setOnClickListener(this);

        // onResume and onClick reuse these references, so initViews has to run before either of
        // them.
        zoomBg = ((ImageView) scrollView.getPullRootView().findViewById(R.id.imageView));
        versionCode = (TextView) scrollView.getPullRootView().findViewById(R.id.version_code);
        mAvatar = (ImageView) scrollView.getPullRootView().findViewById(R.id.iv_avatar);
        mAvatar.setOnClickListener(this);
        mUserName = (TextView) scrollView.getPullRootView().findViewById(R.id.tv_user_name);
        mMerchantName = (TextView) scrollView.getPullRootView().findViewById(R.id.tv_merchant_name);
        tagVersionNew = (ImageView) scrollView.getPullRootView().findViewById(R.id.new_version_tag);
        mPosition = (TextView) scrollView.getPullRootView().findViewById(R.id.tv_position);

        // A failed read leaves zoomBg without the resized bitmap. The exception is dropped and the
        // rest of setup continues.
        try {
            zoomBg.setImageBitmap(revitionImageSize(R.mipmap.zoom_bg));
        } catch (IOException e) {
        }
        mMerchantName.setText(getAppContext().getCurrentUser().getPhone());
        // Leaders see their company name in the position line; everyone else sees their department
        // name.
        if (UserSpManager.getInstance(getActivity()).isLeader()){
            mPosition.setText(getAppContext().getCurrentUser().getCompany());
        }else {
            mPosition.setText(getAppContext().getCurrentUser().getDepartmentName());
        }
    }

    private void loadZoomView() {
        // head View
        View headView = getLayoutInflater().inflate(R.layout.layout_head_view, null, false);
        // Zoom View
        View zoomView = getLayoutInflater().inflate(R.layout.layout_zoom_view, null, false);
        // Content View
        View contentView = getLayoutInflater().inflate(R.layout.layout_content_view, null, false);

        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);
        // The header spans the full screen width and one fifth of its height, so a 1080x1920
        // screen gives a 1080x384 header.
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(AppContext.mScreenWidth, (int) (1.0D * AppContext.mScreenHeight / 5.0D));
        scrollView.setHeaderLayoutParams(headerLayoutParams);
    }

    FeedbackAgent agent;

    private void toFeedback() {
        // The agent is kept in a field so the background thread started below can reach it.
        agent = new FeedbackAgent(getActivity());
        UserInfo info = agent.getUserInfo();
        // Starts from any stored user info and contact map and creates empty ones when they are
        // absent, so existing contact entries are kept and only the user-id entry is added or
        // replaced.
        if (info == null) {
            info = new UserInfo();
        }

        Map<String, String> contact = info.getContact();
        if (contact == null) {
            contact = new HashMap<String, String>();
        }
        // The id is added only when one is known; appending "" turns it into a string.
        if (getAppContext().getUserServerId() != null) {
            contact.put("用户ID", getAppContext().getUserServerId() + "");
        }

        info.setContact(contact);
        agent.setUserInfo(info);
        agent.removeWelcomeInfo();
        agent.openAudioFeedback();
        agent.sync();

        // updateUserInfo starts on a new thread and is not awaited, so FeedbackActivity may open
        // before it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                agent.updateUserInfo();
            }
        }).start();


        Intent intent = new Intent();
        // A second FeedbackAgent supplies the default conversation id, which FeedbackActivity
        // receives under the conversation_id extra.
        String id = new FeedbackAgent(getActivity()).getDefaultConversation().getId();
        intent.putExtra("conversation_id", id);
        intent.setClass(getActivity(), FeedbackActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If an earlier update check found a newer version, the new-version tag replaces the
        // version text. Otherwise the text shows the installed version name with a v prefix, so
        // 1.2.0 becomes v1.2.0.
        if (UserSpManager.getInstance(getActivity()).isVersionNew()) {
            tagVersionNew.setVisibility(View.VISIBLE);
            versionCode.setVisibility(View.GONE);
        } else {
            tagVersionNew.setVisibility(View.GONE);
            versionCode.setVisibility(View.VISIBLE);

            String version = AndroidUtils.getCurrentAppVersionName(this.getActivity());
            versionCode.setText("v" + version);
        }
        // Runs on every resume, so a changed user name appears when the page is shown again.
        initHeaderData();
    }


    private int getNotReadMessageNum() {
        // Reads the stored count of new messages from UserSpManager.
        return UserSpManager.getInstance(this.getActivity()).getNewMsgCnt();
    }

    public void toCheckUpdate() {
        // The progress message stays up until the listener below receives a result.
        toShowProgressMsg("正在获取最新版本信息");

        // Auto popup is turned off so the result reaches only the listener, which shows its own
        // UpdateDialogFragment.
        UmengUpdateAgent.setUpdateAutoPopup(false);

        // The listener is registered before update() starts the check.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse mUpdateResponse) {
                toCloseProgressMsg();
                // Only status 0 and status 1 are handled. Any other status only closes the
                // progress message and leaves the stored version flag as it was.
                switch (updateStatus) {
                    case 0: // has update
                        // Skipped, like the snack below, once the fragment has left its screen.
                        if (isAdded()) {
                            UpdateDialogFragment.Builder mBuilder = new UpdateDialogFragment.Builder(getActivity()).setForce(false).setUpdateResponse(mUpdateResponse);
                            UpdateDialogFragment mDF = mBuilder.create();
                            mDF.show(getChildFragmentManager(), "");
                            // The flag saved here makes onResume show the new-version tag instead
                            // of the version text.
                            UserSpManager.getInstance(getActivity()).setVersionNew(true);
                        }
                        break;
                    case 1: // has no update
                        if (!(isDetached())) {
                            showSnack("已是最新版本");
                            // Clearing the flag makes the next onResume show the version text
                            // again.
                            UserSpManager.getInstance(getActivity()).setVersionNew(false);
                        }
                        break;
                }
            }
        });

        // The check is started with the application context, not the activity.
        UmengUpdateAgent.update(getAppContext());
    }

    private void initHeaderData() {
        // The name is overwritten only when the stored user has a non-empty username; otherwise
        // the view keeps its previous text.
        UserModel user = UserManager.getInstance(this.getActivity()).findCurrentUser();
        if (user != null && !TextUtils.isEmpty(user.getUsername())) {
            mUserName.setText(user.getUsername());
        }
    }

    @Override
    public void onClick(View v) {
        // Navigation rows open their activity directly. Feedback, update and logout go through
        // runOnUiThreadSafety.
        switch (v.getId()) {
            case R.id.iv_avatar:
                // The tapped avatar view is passed along with the activity.
                ViewOriginalImageActivity.toHere(getActivity(), v);
                break;
            case R.id.tag_record:
                PunchCardRecordActivity.toHere(getActivity());
                break;
            case R.id.tag_modify_pwd:
                ModifyPasswordActivity.toHere(getActivity(), 0);
                break;
            case R.id.tag_team:
                CompManagerActivity.toHere(getActivity(), 0);
                break;
            case R.id.tag_go:
                LeaveCompActivity.toHere(getActivity(), 0);
                break;
            case R.id.ll_feedback:
                runOnUiThreadSafety(new Runnable() {
                    @Override
                    public void run() {
                        toFeedback();
                    }
                });
                break;
            case R.id.ll_update_version:
                runOnUiThreadSafety(new Runnable() {
                    @Override
                    public void run() {
                        // The tag is hidden and the version text shown at once, before the check
                        // returns; the listener then sets the stored flag to the result.
                        tagVersionNew.setVisibility(View.GONE);
                        versionCode.setVisibility(View.VISIBLE);
                        toCheckUpdate();
                    }
                });
                break;
            case R.id.ll_exit:
                runOnUiThreadSafety(new Runnable() {
                    @Override
                    public void run() {
                        exit();
                    }
                });
                break;
            default:
                break;
        }
    }

    // 退出提示框
    private void exit() {
        // Only the positive button acts; the negative button leaves the user signed in.
        DialogUtils.showDefaultMessageDialog(this.getActivity(), R.string.txt_exit_prompt,
                new DialogUtils.DialogListener() {
                    @Override
                    public void onClickNegativeBtn() {
                    }

                    @Override
                    public void onClickPositiveBtn() {
                        // The host activity carries out the logout.
                        getMainActivity().userLogout();
                    }
                });
    }

    private MainActivity getMainActivity() {
        // The cast requires a MainActivity host; any other host throws ClassCastException here.
        return (MainActivity) getActivity();
    }

    //缩小图片大小，返回resize后的bitmap对象
    private Bitmap revitionImageSize(int id) throws IOException {
        // The first pass decodes only the bounds into options.outWidth and outHeight, without
        // allocating pixels.
        InputStream in = getResources().openRawResource(id);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        // Finds the smallest i for which both sides shifted right by i are at most 1000. For a
        // 3000x2000 image, i=0 and i=1 still exceed 1000 (3000, then 1500), so i=2 gives 750x500.
        int i = 0;
        while (true) {
            if ((options.outWidth >> i <= 1000) && (options.outHeight >> i <= 1000)) {
                break;
            }
            i++;
        }
        in = getResources().openRawResource(id);
        // inSampleSize is 2^i, so the example above decodes at a quarter of each side; i=0 keeps
        // the full size.
        options.inSampleSize = (int) Math.pow(2.0, i);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }
}
