/*
 * Shows the personal-center screen. toHere opens it sliding in from the left, initViews sets the
 * title and disables the right toolbar action, and finish plays its own exit transition.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;

/**
 * 个人中心
 */
public class MeActivity extends BaseSwipeBackActivity {


    public static void toHere(Activity activity) {
        Intent it = new Intent();
        it.setClass(activity, MeActivity.class);
        activity.startActivity(it);
        activity.overridePendingTransition(R.anim.in_from_left, 0);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_me;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setCenterTitle(R.string.txt_me_title);
        disableRight();
    }
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so these animations replace the default exit animation.
        overridePendingTransition(R.anim.activity_bottom_in,
                R.anim.out_to_left);
    }
}
