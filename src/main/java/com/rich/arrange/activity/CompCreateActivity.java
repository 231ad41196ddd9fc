/*
 * Creates a team from a company name and a creator name. The creator name is prefilled from the
 * current user. Tapping the right toolbar button validates both trimmed inputs and runs a
 * background createTeam call with a progress message. On success it opens MainActivity and
 * UserAddActivity, returns RESULT_OK and closes.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import butterknife.Bind;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.widget.ClearEditText;

/**
 * <p/>
 * 可将值传递到前一个activity中[startActivityForResult]
 *
 */
public class CompCreateActivity extends BaseSwipeBackActivity {
    /**
     * 跳转到当前界面
     *
     * @param activity
     */
    public static void toHere(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CompCreateActivity.class);
        // A positive requestCode starts for a result. Zero or a negative code starts without one,
        // so no result reaches the caller.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Bind(R.id.name_comp)
    ClearEditText nameComp;
    @Bind(R.id.name_create)
    ClearEditText nameCreate;

    @Override
    protected void initViews() {
        super.initViews();
        setCenterTitle("创建团队");
        // Prefills the creator field with the logged-in user's name, which the user can still
        // edit.
        nameCreate.setText(getAppContext().getCurrentUser().getUsername());
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_comp_create;
    }

    @Override
    protected void onRightClick() {
        // The keyboard is hidden before validating so the snackbar message is not covered.
        hideKeyboard();

        postSafety(new Runnable() {
            @Override
            public void run() {
                final String userName = getCreateName();
                // The creator name is checked before the company name, so only the first missing
                // field is reported.
                if (TextUtils.isEmpty(userName)) {
                    showSnack("请填写姓名");
                } else {
                    final String compNamw = getNameComp();
                    if (TextUtils.isEmpty(compNamw)) {
                        showSnack("请填写公司全名");
                    } else {
                        createTask = new BaseAsyncTaskShowException(getActivity()) {

                            @Override
                            protected boolean doInBackground() throws Exception {
                                return UserServerManager.getInstance(context).createTeam(getUserServerId(), getSessionKey(), userName, compNamw);
                            }

                            @Override
                            protected void onFinished() {
                                toCloseProgressMsg();
                            }

                            @Override
                            protected void onPreExecute() {
                                toShowProgressMsg("正在创建团队中");
                            }

                            @Override
                            protected void onSuccess() {
                                toShowToast("团队创建成功");
                                toCloseProgressMsg();
                                // Opens the main screen and then the add-user screen, then
                                // finishes this screen with RESULT_OK for a caller that started it
                                // for a result.
                                MainActivity.toHere(getActivity());
                                UserAddActivity.toHere(getActivity(),0);
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        };

                        createTask.execute();

                    }
                }
            }
        });

    }

    BaseAsyncTaskShowException createTask;

    /**
     * Trimmed, so input made only of spaces counts as empty in onRightClick.
     */
    private String getCreateName(){
        return nameCreate.getText().toString().trim();
    }

    private String getNameComp(){
        return nameComp.getText().toString().trim();
    }
}
