/*
 * Binds one row of the scheduling table onto a ViewHolder: the employee name label and seven shift
 * labels, one per day of the displayed week. SchedulingTableActivity creates the holder once per
 * inflated row view and keeps it as the view's tag. This binder implements ButterKnife.ViewBinder
 * directly and calls no superclass binding, since the holder is a plain object rather than an
 * activity.
 */
package com.rich.arrange.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rich.arrange.R;

public class SchedulingTableActivity$ViewHolder$$ViewBinder<T extends SchedulingTableActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each of the eight ids must exist in the row layout, or findRequiredView fails naming the
   * quoted field, so renaming a layout id means changing it here too.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_employees_name, "field 'tvEmployeesName'");
    target.tvEmployeesName = finder.castView(view, R.id.tv_employees_name, "field 'tvEmployeesName'");
    view = finder.findRequiredView(source, R.id.tv_classes1, "field 'tvClasses1'");
    target.tvClasses1 = finder.castView(view, R.id.tv_classes1, "field 'tvClasses1'");
    view = finder.findRequiredView(source, R.id.tv_classes2, "field 'tvClasses2'");
    target.tvClasses2 = finder.castView(view, R.id.tv_classes2, "field 'tvClasses2'");
    view = finder.findRequiredView(source, R.id.tv_classes3, "field 'tvClasses3'");
    target.tvClasses3 = finder.castView(view, R.id.tv_classes3, "field 'tvClasses3'");
    view = finder.findRequiredView(source, R.id.tv_classes4, "field 'tvClasses4'");
    target.tvClasses4 = finder.castView(view, R.id.tv_classes4, "field 'tvClasses4'");
    view = finder.findRequiredView(source, R.id.tv_classes5, "field 'tvClasses5'");
    target.tvClasses5 = finder.castView(view, R.id.tv_classes5, "field 'tvClasses5'");
    view = finder.findRequiredView(source, R.id.tv_classes6, "field 'tvClasses6'");
    target.tvClasses6 = finder.castView(view, R.id.tv_classes6, "field 'tvClasses6'");
    view = finder.findRequiredView(source, R.id.tv_classes7, "field 'tvClasses7'");
    target.tvClasses7 = finder.castView(view, R.id.tv_classes7, "field 'tvClasses7'");
  }

  /**
   * Drops every view reference so the holder no longer keeps the row's views reachable.
   */
  @Override public void unbind(T target) {
    target.tvEmployeesName = null;
    target.tvClasses1 = null;
    target.tvClasses2 = null;
    target.tvClasses3 = null;
    target.tvClasses4 = null;
    target.tvClasses5 = null;
    target.tvClasses6 = null;
    target.tvClasses7 = null;
  }
}
