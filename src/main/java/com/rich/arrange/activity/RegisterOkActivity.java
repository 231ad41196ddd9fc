/*
 * Offers a user without a team the choice to join or create one, opening the join or create screen
 * with a shared request code. When either screen returns RESULT_OK, onActivityResult passes
 * RESULT_OK on to this screen's caller and finishes, so the chain closes together. Any other
 * result goes to the base class.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;

import butterknife.OnClick;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity;

/**
 * 用户没有团队时显示，可选择加入或创建团队。<br>
 */

public class RegisterOkActivity extends BaseToolbarActivity {

    static final int REQUST_CODE = 529;

    @OnClick(R.id.btn_join)
    void btnJoinClick() {
        CompJoinActivity.toHere(getActivity(), REQUST_CODE);
    }

    @OnClick(R.id.btn_create)
    void btnCreateClick() {
        CompCreateActivity.toHere(getActivity(), REQUST_CODE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setCenterTitle("排班");
    }

    public static void toHere(Activity ctx, int requestCode) {
        Intent i = new Intent(ctx, RegisterOkActivity.class);
        // A request code of zero or less starts this screen without expecting a result back.
        if (requestCode > 0) {
            ctx.startActivityForResult(i, requestCode);
        } else {
            ctx.startActivity(i);
        }
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_registerok;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
