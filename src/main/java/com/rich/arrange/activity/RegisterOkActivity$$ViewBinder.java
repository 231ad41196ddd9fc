/*
 * Attaches click listeners to RegisterOkActivity's join and create buttons after the parent binder
 * runs. Each listener calls the matching activity method and ignores rapid repeat clicks. No
 * fields are bound, so unbind only defers to the parent.
 */
package com.rich.arrange.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;

public class RegisterOkActivity$$ViewBinder<T extends RegisterOkActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn_join, "method 'btnJoinClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnJoinClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_create, "method 'btnCreateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnCreateClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
