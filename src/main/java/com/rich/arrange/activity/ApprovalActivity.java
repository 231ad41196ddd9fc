/*
 * Opens the approval screen: toHere starts it from any activity without waiting for a result, and
 * the screen supplies its layout and sets its centered title after the base class sets up its
 * views.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;

/**
 * 审批活动
 */
public class ApprovalActivity extends BaseSwipeBackActivity {

    public static void toHere(Activity activity) {
        Intent i = new Intent(activity, ApprovalActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_approval;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setCenterTitle("审批");
    }
}
