/*
 * Binds the views of the class-shift details screen onto the activity's fields and routes clicks
 * to its handlers. bind looks up each view by id, casts it into the matching field and, for the
 * work-time, off-work, audit-shift row and position row views, attaches a click listener that
 * calls the activity's handler. unbind clears the same fields. Both first defer to the toolbar
 * base binder, so the toolbar views are handled there.
 */
package com.rich.arrange.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rey.material.widget.Switch;
import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;

public class ClassesDetailsActivity$$ViewBinder<T extends ClassesDetailsActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  /**
   * The base binder runs first, so the toolbar views are bound before this screen's fields.
   * findRequiredView fails if the layout lacks the id, and the quoted text names the field or
   * method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_classes_name, "field 'etClassesName'");
    target.etClassesName = finder.castView(view, R.id.et_classes_name, "field 'etClassesName'");
    view = finder.findRequiredView(source, R.id.et_number_of_people, "field 'etNumberOfPeople'");
    target.etNumberOfPeople = finder.castView(view, R.id.et_number_of_people, "field 'etNumberOfPeople'");
    view = finder.findRequiredView(source, R.id.tv_work_time, "field 'tvWorkTime' and method 'bindWorkTimeClick'");
    target.tvWorkTime = finder.castView(view, R.id.tv_work_time, "field 'tvWorkTime'");
    // The debouncing listener drops rapid repeat clicks, so a double tap does not open two time
    // pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.bindWorkTimeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_off_work, "field 'tvOffWork' and method 'bindOffWorkClick'");
    target.tvOffWork = finder.castView(view, R.id.tv_off_work, "field 'tvOffWork'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.bindOffWorkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.switch_audit_shift, "field 'switchAuditShift'");
    target.switchAuditShift = finder.castView(view, R.id.switch_audit_shift, "field 'switchAuditShift'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'tvPosition'");
    target.tvPosition = finder.castView(view, R.id.tv_position, "field 'tvPosition'");
    view = finder.findRequiredView(source, R.id.iv_position, "field 'ivPosition'");
    target.ivPosition = finder.castView(view, R.id.iv_position, "field 'ivPosition'");
    view = finder.findRequiredView(source, R.id.tv_prompt, "field 'tvPrompt'");
    target.tvPrompt = finder.castView(view, R.id.tv_prompt, "field 'tvPrompt'");
    view = finder.findRequiredView(source, R.id.rl_audit_shift, "field 'rlAuditShift' and method 'bindAuditShiftLayoutClick'");
    target.rlAuditShift = finder.castView(view, R.id.rl_audit_shift, "field 'rlAuditShift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.bindAuditShiftLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_position_name, "field 'rlPositionName' and method 'bindPositionLayoutClick'");
    target.rlPositionName = finder.castView(view, R.id.rl_position_name, "field 'rlPositionName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.bindPositionLayoutClick();
      }
    });
  }

  /**
   * Clears every field that bind set. The click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.etClassesName = null;
    target.etNumberOfPeople = null;
    target.tvWorkTime = null;
    target.tvOffWork = null;
    target.switchAuditShift = null;
    target.tvPosition = null;
    target.ivPosition = null;
    target.tvPrompt = null;
    target.rlAuditShift = null;
    target.rlPositionName = null;
  }
}
