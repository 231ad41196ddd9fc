/*
 * Binds the colleague-name text view of the team-handover screen and makes a tap on it call
 * chooseClick. unbind clears the field after the toolbar base binder does its part.
 */
package com.rich.arrange.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;

public class CompHandleActivity$$ViewBinder<T extends CompHandleActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  /**
   * The debouncing listener drops rapid repeat taps, so the colleague picker is not opened twice.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName' and method 'chooseClick'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.chooseClick();
      }
    });
  }

  /**
   * Clears the bound view. The click listener stays on the view.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvUserName = null;
  }
}
