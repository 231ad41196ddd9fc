/*
 * Butter Knife view binder for SplashActivity. bind stores the root view and the login panel in
 * the activity's fields. It also attaches debouncing click listeners that call loginClick and
 * regClick for two buttons that have no fields of their own. It implements ViewBinder directly, so
 * there is no parent binder to call.
 */
package com.rich.arrange.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rich.arrange.R;

public class SplashActivity$$ViewBinder<T extends com.rich.arrange.activity.SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
    target.layoutRoot = view;
    view = finder.findRequiredView(source, R.id.tag_login, "field 'tagLogin'");
    target.tagLogin = view;
    // The buttons are used only for their listeners, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_login, "method 'loginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_reg, "method 'regClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.regClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.layoutRoot = null;
    target.tagLogin = null;
  }
}
