/*
 * Shows the punch-card record screen: it gives the base activity its layout and title, and toHere
 * starts it from any activity without extras. PunchCardActivity opens it from its toolbar's right
 * text.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;

public class PunchCardRecordActivity extends BaseSwipeBackActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_punch_card_record;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setCenterTitle("打卡记录");
    }


    public static void toHere(Activity activity) {
        Intent intent = new Intent(activity, PunchCardRecordActivity.class);
        activity.startActivity(intent);
    }

}
