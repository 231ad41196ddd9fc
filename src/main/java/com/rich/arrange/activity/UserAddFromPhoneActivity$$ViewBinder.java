/*
 * Binds the header container llCenter of UserAddFromPhoneActivity with ButterKnife after the base
 * toolbar bindings, failing with the quoted field description if the view is absent, and clears
 * the reference on unbind.
 */
package com.rich.arrange.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;

public class UserAddFromPhoneActivity$$ViewBinder<T extends UserAddFromPhoneActivity> extends BaseToolbarActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.llCenter, "field 'llCenter'");
        target.llCenter = finder.castView(view, R.id.llCenter, "field 'llCenter'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.llCenter = null;
    }
}
