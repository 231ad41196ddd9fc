/*
 * Butter Knife view binder for StaffConfirmedActivity. After the parent binder handles the
 * toolbar, bind finds seven month labels, the calendar grid and the confirm button by id and casts
 * each into the activity's matching field. It then wires the confirm button to bindConfirmClick
 * through a debouncing listener. unbind clears the same nine fields after the parent's unbind.
 */
package com.rich.arrange.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;

public class StaffConfirmedActivity$$ViewBinder<T extends com.rich.arrange.activity.StaffConfirmedActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The labels tv_month0 to tv_month6 map one to one onto the fields that switchMonth picks from
    // by the adapter's day-of-week index.
    view = finder.findRequiredView(source, R.id.tv_month0, "field 'tvMonth0'");
    target.tvMonth0 = finder.castView(view, R.id.tv_month0, "field 'tvMonth0'");
    view = finder.findRequiredView(source, R.id.tv_month1, "field 'tvMonth1'");
    target.tvMonth1 = finder.castView(view, R.id.tv_month1, "field 'tvMonth1'");
    view = finder.findRequiredView(source, R.id.tv_month2, "field 'tvMonth2'");
    target.tvMonth2 = finder.castView(view, R.id.tv_month2, "field 'tvMonth2'");
    view = finder.findRequiredView(source, R.id.tv_month3, "field 'tvMonth3'");
    target.tvMonth3 = finder.castView(view, R.id.tv_month3, "field 'tvMonth3'");
    view = finder.findRequiredView(source, R.id.tv_month4, "field 'tvMonth4'");
    target.tvMonth4 = finder.castView(view, R.id.tv_month4, "field 'tvMonth4'");
    view = finder.findRequiredView(source, R.id.tv_month5, "field 'tvMonth5'");
    target.tvMonth5 = finder.castView(view, R.id.tv_month5, "field 'tvMonth5'");
    view = finder.findRequiredView(source, R.id.tv_month6, "field 'tvMonth6'");
    target.tvMonth6 = finder.castView(view, R.id.tv_month6, "field 'tvMonth6'");
    view = finder.findRequiredView(source, R.id.gv_calendar, "field 'gvCalendar'");
    // castView casts the found view to the field's declared type, MGridView here, and fails with
    // the quoted description if the layout's view has another type.
    target.gvCalendar = finder.castView(view, R.id.gv_calendar, "field 'gvCalendar'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'bindConfirmClick'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
    // The debouncing listener ignores further clicks until the main thread runs its posted reset,
    // so a rapid double tap calls bindConfirmClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindConfirmClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the activity's references to the views once it is unbound.
    target.tvMonth0 = null;
    target.tvMonth1 = null;
    target.tvMonth2 = null;
    target.tvMonth3 = null;
    target.tvMonth4 = null;
    target.tvMonth5 = null;
    target.tvMonth6 = null;
    target.gvCalendar = null;
    target.tvConfirm = null;
  }
}
