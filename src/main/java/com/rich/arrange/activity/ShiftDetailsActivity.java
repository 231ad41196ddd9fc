/*
 * Screen that shows the details of one handover. toHere starts it and nests an optional Bundle
 * under KEY_EXTRAS. initViews sets the title and a right-hand "take over work" action, and tapping
 * that action only shows a success toast.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;

public class ShiftDetailsActivity extends BaseSwipeBackActivity
{

    public static final String KEY_EXTRAS = "extras";

    public static void toHere(Activity activity, Bundle extras)
    {
        Intent intent = new Intent(activity, ShiftDetailsActivity.class);
        // A null bundle is left out, so the started screen then finds no KEY_EXTRAS entry at all.
        if (extras != null) {
            intent.putExtra(KEY_EXTRAS, extras);
        }
        activity.startActivity(intent);
    }


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_shift_details;
    }

    @Override
    protected void initViews()
    {
        super.initViews();

        setCenterTitle("交接详情");
        setRightTxt("接手工作");
    }

    @Override
    protected void onRightClick()
    {
        super.onRightClick();

        showToast("接手工作成功");
    }
}
