/*
 * Lets a user change their password. A commit tap checks the trimmed old and new entries, then
 * runs the server call in a background task while a progress message shows. On success it closes
 * this screen, broadcasts an exit action, clears the stored user id and the current user, and
 * opens the login screen.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.manage.UserManager;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.manage.UserSpManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.utils.Constants;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseSwipeBackActivity {

    /**
     * A null requestCode starts the screen with no result expected. Otherwise the caller gets
     * RESULT_OK on success.
     */
    public static void toHere(Activity activity, Integer requestCode) {
        Intent intent = new Intent(activity, ModifyPasswordActivity.class);
        if (requestCode != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Bind(R.id.et_pwd_old)
    EditText mOldPwd;
    @Bind(R.id.et_pwd_new)
    EditText mNewPwd;

    /**
     * Holds the latest task; a new one is built for each commit that passes the checks.
     */
    BaseAsyncTaskShowException modifyPwd;

    @OnClick(R.id.tv_pwd_commit)
    void cmtPwdClick() {
        onCmitClick();
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setCenterTitle("修改密码");
        disableRight();
    }

    /**
     * 数据校验
     */
    private boolean checkData() {
        // The checks run in order and stop at the first failure, with one message each: empty old
        // password, empty new password, then the two being equal. Input is trimmed, so " abc " and
        // "abc" count as the same password.
        boolean isCheckSuccess = false;
        String oldPwd = getOldPassword();
        String newPwd = getNewPassword();
        if (oldPwd == null || oldPwd.length() == 0) {
            showSnack("原始密码不能为空");
        } else if (newPwd == null || newPwd.length() == 0) {
            showSnack("新密码不能为空");
        } else if (newPwd.equals(oldPwd)) {
            showSnack("抱歉，新旧密码不能重复，请重新输入");
        } else {
            isCheckSuccess = true;
        }
        return isCheckSuccess;
    }

    protected String getNewPassword() {
        return mNewPwd.getText().toString().trim();
    }

    protected String getOldPassword() {
        return mOldPwd.getText().toString().trim();
    }

    /**
     * Runs after the server accepts the change. The result is set and finish is called first, then
     * the FILTER_EXIT broadcast is sent. Then the stored user id is set to -1 and the current user
     * is cleared, before LoginActivity opens with FROM_OTHER.
     */
    protected void onChangePwdSuccess() {
        showToast("密码修改成功");
        setResult(RESULT_OK);
        finish();
        Intent it = new Intent();
        it.setAction(Constants.FILTER_EXIT);
        getActivity().sendBroadcast(it);

        UserSpManager.getInstance(getActivity()).setUserId(-1L);
        UserManager.getInstance(getActivity()).clearCurrentUser();
        LoginActivity.toHere(getActivity(), LoginActivity.FROM_OTHER, null);
    }

    public void onCmitClick() {
        if (checkData()) {
            hideKeyboard();
            // The values are read again into final locals so the background task uses what was
            // just checked.
            final String oldPwd = getOldPassword();
            final String newPwd = getNewPassword();
            postNetworkSafety(new Runnable() {
                @Override
                public void run() {
                    modifyPwd = new BaseAsyncTaskShowException(getActivity()) {
                        @Override
                        protected boolean doInBackground() throws Exception {
                            // onPreExecute opens the progress message and onFinished closes it
                            // around this call.
                            return UserServerManager.getInstance(context).modifyPwd(oldPwd, newPwd);
                        }

                        @Override
                        protected void onSuccess() {
                            onChangePwdSuccess();
                        }

                        @Override
                        protected void onPreExecute() {
                            toShowProgressMsg("正在修改");
                        }

                        @Override
                        protected void onFinished() {
                            toCloseProgressMsg();
                        }
                    };
                    modifyPwd.execute();
                }
            });
        }
    }
}
