/*
 * Connects LeaveCompActivity's fields and click handlers to views in its layout. bind runs the
 * base toolbar binding first, then looks up each view by id, stores it in the matching field and
 * attaches click listeners; unbind clears those fields after the base unbind.
 */
package com.rich.arrange.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rich.arrange.R;

public class LeaveCompActivity$$ViewBinder<T extends com.rich.arrange.activity.LeaveCompActivity>
    extends com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup is required, so it fails at once if the id is absent from the inflated layout
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'setBtnNext'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    // The debouncing listener ignores a repeat tap that arrives before the first has been handled,
    // so a double tap does not start setBtnNext twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setBtnNext();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_target_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_target_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.btn_register_get_auth_code, "field 'tvCode' and method 'getCode'");
    target.tvCode = finder.castView(view, R.id.btn_register_get_auth_code, "field 'tvCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.identify, "field 'identify'");
    target.identify = finder.castView(view, R.id.identify, "field 'identify'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the four bound fields are cleared; the listeners stay attached to the views themselves.
    target.btnNext = null;
    target.tvPhone = null;
    target.tvCode = null;
    target.identify = null;
  }
}
