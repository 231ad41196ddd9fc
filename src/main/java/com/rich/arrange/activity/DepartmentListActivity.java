/*
 * Department picking screen that hosts DepartmentListFragment and offers a create action. The
 * action opens DepartmentAddActivity for a result, and a RESULT_OK for that request makes the
 * fragment reload its list.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.fragment.DepartmentListFragment;

/**
 * 部门列表
 */
public class DepartmentListActivity extends BaseSwipeBackActivity
{
    static final int REQEST_CODE = 0x311;

    public static void toHere(Activity activity, int code)
    {
        Intent intent = new Intent(activity, DepartmentListActivity.class);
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
    protected Integer getLayoutId()
    {
        return R.layout.activity_department_list;
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        setCenterTitle("选择部门");
        setRightTxt("创建");
    }

    @Override
    protected void onRightClick()
    {
        // Passes this class's code 0x311 so that onActivityResult can recognise the reply from the
        // add screen.
        DepartmentAddActivity.toHere(getActivity(), REQEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Both the request code and RESULT_OK must match, so a cancelled add or any other request
        // leaves the list as it is.
        if (requestCode == REQEST_CODE && resultCode == RESULT_OK)
        {
            DepartmentListFragment dpFragment =
                    (DepartmentListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_dp);
            dpFragment.toRefreshListViewSlient();
        }
    }
}
