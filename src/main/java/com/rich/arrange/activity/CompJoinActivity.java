/*
 * Screen where the user applies to join a team by entering the team administrator's phone number.
 * initViews sets the toolbar title and a right-side action. Tapping that action checks the input
 * and runs an async request through UserServerManager. On success the screen opens MainActivity,
 * reports RESULT_OK to a caller that started it for a result, and closes.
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

public class CompJoinActivity extends BaseSwipeBackActivity
{
    /**
     * A code above zero starts the screen for a result, so the caller receives the RESULT_OK set
     * after a successful join; zero or a negative code starts it without a result.
     */
    public static void toHere(Activity activity, int code)
    {
        Intent intent = new Intent(activity, CompJoinActivity.class);
        if (code > 0)
        {
            activity.startActivityForResult(intent, code);
        }
        else
        {
            activity.startActivity(intent);
        }
    }

    @Bind(R.id.etCellphone)
    ClearEditText etCellphone;


    private BaseAsyncTaskShowException joinTask;

    @Override
    protected void initViews()
    {
        super.initViews();
        setCenterTitle("加入公司");
        setRightTxt("加入");
    }

    @Override
    protected Integer getLayoutId()
    {
        return R.layout.activity_comp_join;
    }


    private String getCellPhone()
    {
        return etCellphone.getText().toString();
    }

    @Override
    protected void onRightClick()
    {
        hideKeyboard();
        // The text is not trimmed, so input of only spaces passes the empty check below and is
        // sent as it is.
        final String phone = getCellPhone();

        if (TextUtils.isEmpty(phone))
        {
            showSnack("请输入团队管理员的手机号");
            return;
        }
        postNetworkSafety(new Runnable()
        {
            @Override
            public void run()
            {
                // The task is kept in a field. onPreExecute shows a progress message, and both
                // onFinished and onSuccess close it.
                joinTask = new BaseAsyncTaskShowException(getActivity())
                {
                    @Override
                    protected boolean doInBackground() throws Exception
                    {
                        return UserServerManager.getInstance(context).applyJoinTeam(phone);
                    }

                    @Override
                    protected void onFinished()
                    {
                        toCloseProgressMsg();
                    }

                    @Override
                    protected void onPreExecute()
                    {
                        toShowProgressMsg("正在加入团队");
                    }

                    @Override
                    protected void onSuccess()
                    {
                        toShowToast("申请加入团队成功");
                        toCloseProgressMsg();
                        MainActivity.toHere(getActivity());
                        // The result is set before finish so that it reaches a caller that used
                        // toHere with a positive code.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                };
                joinTask.execute();
            }
        });
    }
}
