/*
 * Binds DepartmentAddActivity's department name field to its required layout view after the base
 * toolbar bindings, and clears the field on unbind.
 */
package com.rich.arrange.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;

public class DepartmentAddActivity$$ViewBinder<T extends DepartmentAddActivity> extends BaseToolbarActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with an error naming etName if the layout has no et_name view.
        view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
        target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.etName = null;
    }
}
