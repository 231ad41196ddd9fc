/*
 * Handover list screen, started with no extras through toHere. initViews titles it and adds a
 * right-hand hand-over action, and onRightClick answers that action only with a toast saying the
 * feature is not yet open.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;

public class ShiftListActivity extends BaseSwipeBackActivity
{

    public static void toHere(Activity activity)
    {
        Intent intent = new Intent(activity, ShiftListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_shift_list;
    }

    @Override
    protected void initViews()
    {
        super.initViews();

        setCenterTitle("交接列表");
        setRightTxt("交班");
    }

    @Override
    protected void onRightClick()
    {
        super.onRightClick();

        // Nothing else runs on this action, so no screen is opened and no data changes.
        showToast("暂未开放次功能");
    }
}
