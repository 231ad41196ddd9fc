/*
 * Binds MapLocatActivity's address text view and confirm button after the base toolbar bindings,
 * and sends confirm taps to btnClick through ButterKnife's debouncing click listener. Unbinding
 * runs the base unbind, then nulls both view fields.
 */
package com.rich.arrange.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;

public class MapLocatActivity$$ViewBinder<T extends MapLocatActivity> extends BaseToolbarActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.select_address, "field 'tvAddress'");
        target.tvAddress = finder.castView(view, R.id.select_address, "field 'tvAddress'");
        view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'btnClick'");
        target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
        // The listener goes on the looked-up view rather than the cast field, but both are the
        // same R.id.btn_sure view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.btnClick();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.tvAddress = null;
        target.btnSure = null;
    }
}
