/*
 * Hands the current team over to another member. Tapping the name field opens
 * TeamMenberChooseActivity. Its result, delivered under REQUEST_CODE in the "data" extra, sets
 * mUserVo and shows the chosen name. The right toolbar button checks that someone other than the
 * current user was chosen, runs handleTeam in the background, updates the stored leader value and
 * closes the screen.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.manage.UserSpManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.vo.UserVo;

/**
 * <p/>
 * 可将值传递到前一个activity中[startActivityForResult]
 *
 */
public class CompHandleActivity extends BaseSwipeBackActivity {
    /**
     * 跳转到当前界面
     *
     * @param activity
     */
    public static void toHere(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CompHandleActivity.class);
        // A positive requestCode starts for a result. Otherwise the screen is started without
        // returning one.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Bind(R.id.tv_user_name)
    TextView tvUserName;

    @OnClick(R.id.tv_user_name)
    void chooseClick() {
        // The choice comes back through onActivityResult under REQUEST_CODE.
        TeamMenberChooseActivity.toHere(getActivity(), false, REQUEST_CODE);
    }

    /**
     * Null until a colleague is picked. Each later pick replaces it.
     */
    private UserVo mUserVo;

    @Override
    protected void initViews() {
        super.initViews();
        setCenterTitle("移交团队");
        setRightTxt("确认");
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_comp_handle;
    }

    @Override
    protected void onRightClick() {
        // First requires a pick, then rejects the current user's own uid. Only after both checks
        // does the network task run.
        if (mUserVo == null) {
            showSnack("请选择同事");
        } else if (mUserVo.uid == getUserServerId()) {
            showSnack("不能移交给自己");
        } else {
            postNetworkSafety(new Runnable() {
                @Override
                public void run() {
                    handleTask = new BaseAsyncTaskShowException(getActivity()) {

                        @Override
                        protected boolean doInBackground() throws Exception {
                            // The task reports success unless handleTeam throws.
                            UserServerManager.getInstance(context).handleTeam(mUserVo.uid);
                            return true;
                        }

                        @Override
                        protected void onFinished() {
                            toCloseProgressMsg();
                        }

                        @Override
                        protected void onPreExecute() {
                            toShowProgressMsg("正在移交团队");
                        }

                        @Override
                        protected void onSuccess() {
                            toCloseProgressMsg();
                            toShowToast("移交团队成功");
                            // Stores a new leader value locally once the server call has
                            // succeeded.
                            UserSpManager.getInstance(context).setLeader(2);
                            getActivity().finish();
                        }
                    };

                    handleTask.execute();
                }
            });
        }
    }


    private BaseAsyncTaskShowException handleTask;

    public static final int REQUEST_CODE = 0x19f;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE: {
                    // The choice is changed only when the result carries "data". Otherwise any
                    // earlier choice is kept.
                    if (data.getExtras().containsKey("data")) {
                        mUserVo = (UserVo) data.getExtras().get("data");
                        tvUserName.setText(mUserVo.truename);
                    }
                }
                break;
            }
        } else {
            // Only non-OK results go to the base class. OK results with other request codes are
            // not handled here.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
