/*
 * Lists shifts through the ClassesListFragment in its layout, and gives leaders a right-hand
 * toolbar action whose job depends on the isSelect extra. In select mode the action takes the
 * fragment's data and returns it as the "datas" result before closing. Otherwise it opens
 * AddClassesActivity with CODE_REFRESH, and when that returns RESULT_OK, onActivityResult tells
 * the list fragment to reload. Non-leaders have the right action disabled.
 */
package com.rich.arrange.activity;

import android.app.Activity;
import android.content.Intent;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseSwipeBackActivity;
import com.rich.arrange.fragment.ClassesListFragment;
import com.rich.arrange.fragment.base.BaseListFragment;
import com.rich.arrange.manage.UserSpManager;

/**
 * 班次
 */
public class ClassesActivity extends BaseSwipeBackActivity {

    /**
     * Read from the "isSelect" extra in initExtras; it stays false until then.
     */
    boolean isSelect = false;
    /**
     * onActivityResult matches this request code so the list reloads only after an add screen
     * returns OK.
     */
    public static final int CODE_REFRESH = 1000;

    public static void toHere(Activity activity, boolean isSelect, int requestCode) {
        Intent intent = new Intent(activity, ClassesActivity.class);
        intent.putExtra("isSelect", isSelect);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_classes;
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        this.isSelect = getExtras("isSelect");
    }

    public boolean isSelect() {
        return isSelect;
    }

    @Override
    protected void initViews() {
        super.initViews();
        boolean isLeader = UserSpManager.getInstance(getActivity()).isLeader();
        setCenterTitle("班次");
        // Leaders see "完成" (done) in select mode and "添加" (add) otherwise.
        if (isLeader) {
            if (isSelect()) {
                setRightTxt("完成");
            } else {
                setRightTxt("添加");
            }
        } else {
            disableRight();
        }
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        if (isSelect()) {
            // The fragment is found by layout id and cast, so fragment_classes must hold a
            // ClassesListFragment.
            ClassesListFragment fragment = (ClassesListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_classes);
            Intent intent = new Intent();
            intent.putExtra("datas", fragment.getDatas());
            getActivity().setResult(RESULT_OK, intent);
            getActivity().finish();
        } else {
            AddClassesActivity.toHere(getActivity(), CODE_REFRESH);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (CODE_REFRESH == requestCode && RESULT_OK == resultCode) {
            // The null check lets a result arrive without touching a fragment that could not be
            // found.
            BaseListFragment fragment = (BaseListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_classes);
            if (fragment != null) {
                fragment.toRefreshListView();
            }
        }
    }
}
