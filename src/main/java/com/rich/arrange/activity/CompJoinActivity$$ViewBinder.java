/*
 * Connects CompJoinActivity's phone input field to its layout view after the base toolbar
 * bindings, and clears that field on unbind so the activity no longer holds the view.
 */
package com.rich.arrange.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;

public class CompJoinActivity$$ViewBinder<T extends CompJoinActivity> extends BaseToolbarActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with an error naming etCellphone if the layout has no view with
        // this id.
        view = finder.findRequiredView(source, R.id.etCellphone, "field 'etCellphone'");
        target.etCellphone = finder.castView(view, R.id.etCellphone, "field 'etCellphone'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.etCellphone = null;
    }
}
