/*
 * Shows one user's name, phone and position, taken from the UserVo passed under EXTRA_USER, with
 * actions to open the avatar image, start a conversation or confirm a call. When the signed-in
 * account is a leader, the position line gets an arrow and opens DepartmentListActivity with
 * request code 1394. The returned department is sent to the server by a background task, which
 * updates the label on success or restores it on failure. Leaving with back always returns
 * RESULT_OK.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.manage.UserSpManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.utils.AndroidUtils;
import com.rich.arrange.utils.CompatUtils;
import com.rich.arrange.utils.DialogUtils;
import com.rich.arrange.vo.DepartmentVo;
import com.rich.arrange.vo.UserVo;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseSwipeBackActivity {

    public static final String EXTRA_USER = "uservo";
    @Bind(R.id.tv_user_name) TextView tvUserName;
    @Bind(R.id.tv_phone) TextView tvPhone;
    @Bind(R.id.tv_position) TextView tvPostion;
    @Bind(R.id.iv_avatar) ImageView ivAvatar;
    /**
     * User shown on the screen; set in initExtras and dereferenced in initViews, so it must be
     * loaded first.
     */
    private UserVo currentVo;
    private BaseAsyncTaskShowException updateDepartmentTask;
    /**
     * Whether the signed-in account, not the shown user, is a leader; it gates the department
     * picker.
     */
    private boolean isLeader = false;

    @OnClick(R.id.tv_position) void bindOnPositionClick() {
        onPositionClick();
    }

    @OnClick(R.id.iv_avatar) void bindAvatarClick() {
        ViewOriginalImageActivity.toHere(getActivity(), ivAvatar);
    }

    @OnClick(R.id.btn_msg) void btnMsgClick() {
        ConversationActivity.toHere(getActivity(), currentVo, "");
    }

    @OnClick(R.id.btn_call) void btnCallClick() {
        DialogUtils.showConfirmToCallDialog(getActivity(), currentVo.phone);
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.activty_user_info;
    }

    /**
     * A null requestCode starts the screen without waiting for a result.
     */
    public static void toHere(Activity activity, UserVo user, Integer requestCode) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra(EXTRA_USER, user);
        if (requestCode == null) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void initExtras() {
        super.initExtras();
        setExtrasCache(EXTRA_USER);
        currentVo = getCache(EXTRA_USER);
    }

    protected void initTitleArea() {
        setCenterTitle("详细资料");
    }

    @Override
    public void initViews() {
        super.initViews();
        isLeader = UserSpManager.getInstance(getActivity()).isLeader();
        initTitleArea();
        this.tvUserName.setText(currentVo.truename);
        this.tvPhone.setText(currentVo.phone);

        // A shown user with isLeader 1 has the company on this line; other users show their
        // department name, or a no-department placeholder when it is empty.
        if (currentVo.isLeader == 1) {
            tvPostion.setText(currentVo.company);
        } else {
            tvPostion.setText(TextUtils.isEmpty(currentVo.departmentName) ? "暂未选择部门"
                    : currentVo.departmentName);
        }

        if (isLeader) {
            // setCompoundDrawables draws only within a drawable's bounds, so they are set to its
            // minimum size first.
            Drawable drawable = CompatUtils.getDrawable(this, R.mipmap.arrow_ico_nor);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvPostion.setCompoundDrawables(null, null, drawable, null);
            tvPostion.setCompoundDrawablePadding(AndroidUtils.dip2px(getActivity(), 15));
        }
    }

    private void onPositionClick() {
        // For non-leaders a tap on the line does nothing.
        if (isLeader) {
            DepartmentListActivity.toHere(getActivity(), 1394);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1394 matches the code sent in onPositionClick. A result without a department name sets a
        // placeholder and skips the server call.
        if (1394 == requestCode && RESULT_OK == resultCode) {
            DepartmentVo vo = (DepartmentVo) data.getSerializableExtra("vo");
            if (vo != null && !TextUtils.isEmpty(vo.departmentName)) {
                toUpdateDepartment(vo);
            } else {
                tvPostion.setText("部门暂无");
            }
        }
    }

    private void toUpdateDepartment(final DepartmentVo vo) {
        if (vo != null && currentVo != null) {
            final List<Long> userIds = new ArrayList<>();
            // The server call takes a list of user ids; here it holds only the shown user.
            userIds.add(Long.valueOf(currentVo.uid));
            postSafety(new Runnable() {

                @Override
                public void run() {
                    // The task is kept in updateDepartmentTask and started with execute; its
                    // progress dialog opens in onPreExecute and closes in onFinished.
                    updateDepartmentTask = new BaseAsyncTaskShowException(getActivity()) {

                        @Override
                        protected boolean doInBackground() throws Exception {
                            return UserServerManager.getInstance(getActivity())
                                    .addDepartmentUser(getUserServerId(), getSessionKey(), userIds,
                                            vo.departmentId);
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            toShowSimpleProgressMsg();
                        }

                        @Override
                        protected void onFinished() {
                            super.onFinished();
                            toCloseProgressMsg();
                        }

                        @Override
                        protected void onFailed() {
                            super.onFailed();
                            // On failure the label goes back to currentVo's department name, or a
                            // placeholder when it has none.
                            tvPostion.setText(TextUtils.isEmpty(currentVo.departmentName) ? "部门暂无"
                                    : currentVo.departmentName);
                        }

                        @Override
                        protected void onSuccess() {
                            tvPostion.setText(vo.departmentName);
                            showToast("修改部门成功");
                        }
                    };
                    updateDepartmentTask.execute();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set whether or not the department changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
