/*
 * Shows a team-selection screen with a right toolbar text action. Tapping that action asks for
 * confirmation; confirming opens MainActivity and cancelling does nothing.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.utils.DialogUtils;

/**
 * 选择团队
 */
public class OptionalTeamListActivity extends BaseSwipeBackActivity {
    /**
     * Starts the screen with no result expected.
     */
    public static void toHere(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, OptionalTeamListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_optional_team_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setCenterTitle("我的团队");
        disableRight();
        setRightTxt("放弃");
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // The positive button opens MainActivity without finishing this screen. The negative
        // button leaves everything as it is.
        DialogUtils.showDefaultMessageDialog(getActivity(), "确定放弃选择一个团队吗?"
                , new DialogUtils.DialogListener() {
                    @Override
                    public void onClickPositiveBtn() {
                        MainActivity.toHere(getActivity());
                    }

                    @Override
                    public void onClickNegativeBtn() {

                    }
                });
    }
}
