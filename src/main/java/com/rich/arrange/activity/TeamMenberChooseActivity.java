/*
 * Colleague picker that is launched for a result and hosts a contacts fragment from its layout.
 * toHere passes a multiselect flag, which initExtras reads back. In multiselect mode a done action
 * returns the fragment's data under "datas" with RESULT_OK; otherwise the right action is
 * disabled.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.fragment.ContactsExpansdFFragment;

public class TeamMenberChooseActivity extends BaseSwipeBackActivity
{
    boolean multiselect = false;

    public static void toHere(Activity activity,boolean multiselect,int requestCode){
        Intent intent = new Intent();
        intent.putExtra("multiselect",multiselect);
        intent.setClass(activity,TeamMenberChooseActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initExtras()
    {
        super.initExtras();
        // The key must match the one written in toHere. initViews reads this flag to choose the
        // right-hand action, so it must be set before initViews.
        multiselect  = getExtras("multiselect");
    }

    public boolean isMultiselect()
    {
        return multiselect;
    }

    @Override
    protected Integer getLayoutId()
    {
        return R.layout.fragment_team_menber;
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        setCenterTitle("选择同事");
        if (multiselect) {
            setRightTxt("完成");
        }
        else {
            disableRight();
        }
    }

    @Override
    protected void onRightClick()
    {
        // The fragment is found by the id it has in the layout, and its getDatas result is
        // returned to the caller under the "datas" key.
        ContactsExpansdFFragment fragment = (ContactsExpansdFFragment)getSupportFragmentManager().findFragmentById(R.id.my_fragment);


        Intent intent = new Intent();
        intent.putExtra("datas",fragment.getDatas());

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
