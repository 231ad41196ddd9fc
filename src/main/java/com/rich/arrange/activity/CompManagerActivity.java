/*
 * Shows the user's team screen. It offers a create-team action only when no team id is stored, and
 * it closes itself when a screen it started returns RESULT_OK.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.manage.UserSpManager;

/**
 * 我的公司
 */
public class CompManagerActivity extends BaseSwipeBackActivity
{
    static final int REQEST_CODE = 0x221;

    public static void toHere(Activity activity, int code)
    {
        Intent intent = new Intent(activity, CompManagerActivity.class);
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
        int teamId = UserSpManager.getInstance(getActivity()).getTeamId();
        setCenterTitle("我的团队");
        // A stored team id of zero or less is treated as having no team; otherwise no right-side
        // text is set.
        if (teamId <= 0)
        {
            setRightTxt("创建团队");
        }
    }

    @Override
    protected void onRightClick()
    {
        CompCreateActivity.toHere(getActivity(), REQEST_CODE);
    }

    @Override
    protected Integer getLayoutId()
    {
        return R.layout.activity_comp_list;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any RESULT_OK closes this screen, whatever the request code, so a result from any
        // request started here also closes it.
        if (resultCode == RESULT_OK)
        {
            finish();
        }
    }
}
