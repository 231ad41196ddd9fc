/*
 * Screen for creating a department. The right-side toolbar action reads the trimmed name, rejects
 * an empty one with a snack message, and runs an async request through UserServerManager. On
 * success it shows a toast, sets RESULT_OK and finishes, which lets the launching list screen
 * refresh.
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
 * 添加部门
 */
public class DepartmentAddActivity extends BaseSwipeBackActivity
{
    /**
     * This is the request code this class defines; DepartmentListActivity starts this screen with
     * its own code instead.
     */
    static final int REQEST_CODE = 0x211;

    /**
     * A positive code starts the screen for a result, so the RESULT_OK from a successful save is
     * delivered back; otherwise no result is returned.
     */
    public static void toHere(Activity activity, int code)
    {
        Intent intent = new Intent(activity, DepartmentAddActivity.class);
        if (code > 0)
        {
            activity.startActivityForResult(intent, code);
        }
        else
        {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        setCenterTitle("添加部门");
        setRightTxt("保存");
    }

    @Override
    protected Integer getLayoutId()
    {
        return R.layout.activity_department_add;
    }

    /**
     * 部门名称
     */
    @Bind(R.id.et_name)
    ClearEditText etName;
    BaseAsyncTaskShowException createTask;

    @Override
    protected void onRightClick()
    {
        hideKeyboard();
        final String dpName = getDpName();
        // The name is trimmed first, so input of only spaces counts as empty here.
        if (TextUtils.isEmpty(dpName))
        {
            showSnack("请填写部门名称");
            return;
        }

        postSafety(new Runnable()
        {
            @Override
            public void run()
            {
                // onPreExecute shows a progress message, and both onSuccess and onFinished close
                // it.
                createTask = new BaseAsyncTaskShowException(getActivity())
                {
                    @Override
                    protected boolean doInBackground() throws Exception
                    {
                        return UserServerManager.getInstance(context).createDepartment(dpName);
                    }

                    @Override
                    protected void onFinished()
                    {
                        toCloseProgressMsg();
                    }

                    @Override
                    protected void onPreExecute()
                    {
                        toShowProgressMsg("正在添加部门");
                    }

                    @Override
                    protected void onSuccess()
                    {
                        toCloseProgressMsg();
                        toShowToast("部门添加成功");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                };
                createTask.execute();
            }
        });

    }

    private String getDpName()
    {
        return etName.getText().toString().trim();
    }
}
