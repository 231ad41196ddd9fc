/*
 * Binds the shift screen's two row layouts to ShiftActivity's fields after the base toolbar binder
 * has bound its own views. A click on each row is routed to the activity's matching handler
 * method, and unbind calls the base binder first and then nulls both fields.
 * DebouncingOnClickListener forwards through doClick, which ButterKnife uses to drop rapid repeat
 * clicks.
 */
package com.rich.arrange.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;

public class ShiftActivity$$ViewBinder<T extends ShiftActivity> extends BaseToolbarActivity$$ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rl_classes, "field 'rlClasses' and method 'bindClassesLayoutClick'");
    target.rlClasses = finder.castView(view, R.id.rl_classes, "field 'rlClasses'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindClassesLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_successor, "field 'rlSuccessor' and method 'bindSuccessorLayoutClick'");
    target.rlSuccessor = finder.castView(view, R.id.rl_successor, "field 'rlSuccessor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindSuccessorLayoutClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.rlClasses = null;
    target.rlSuccessor = null;
  }
}
