/*
 * Connects LeaveDetailsActivity's views to its fields and its agree and refuse buttons to
 * bindAgreeClick and bindRefuseClick. bind runs the base toolbar binding, then looks up six
 * required views into fields and wires two click listeners; unbind clears those six fields after
 * the base unbind.
 */
package com.rich.arrange.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rich.arrange.R;

public class LeaveDetailsActivity$$ViewBinder<T extends com.rich.arrange.activity.LeaveDetailsActivity>
    extends com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup is required, so a layout missing any of these ids fails here instead of leaving
    // a null field.
    view = finder.findRequiredView(source, R.id.tv_leave_date, "field 'tvLeaveDate'");
    target.tvLeaveDate = finder.castView(view, R.id.tv_leave_date, "field 'tvLeaveDate'");
    view = finder.findRequiredView(source, R.id.tv_leave_reason, "field 'tvLeaveReason'");
    target.tvLeaveReason = finder.castView(view, R.id.tv_leave_reason, "field 'tvLeaveReason'");
    view = finder.findRequiredView(source, R.id.et_opinion, "field 'etOpinion'");
    target.etOpinion = finder.castView(view, R.id.et_opinion, "field 'etOpinion'");
    view = finder.findRequiredView(source, R.id.tv_tips_agree, "field 'tvTipsAgree'");
    target.tvTipsAgree = finder.castView(view, R.id.tv_tips_agree, "field 'tvTipsAgree'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.ll_audit, "field 'llAudit'");
    target.llAudit = finder.castView(view, R.id.ll_audit, "field 'llAudit'");
    // tv_agree and tv_refuse are looked up only to attach listeners, so they have no field and
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_agree, "method 'bindAgreeClick'");
    // Debouncing ignores a repeat tap before the first has been handled, so one tap does not
    // submit the same audit twice; agree and refuse each get their own listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindAgreeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_refuse, "method 'bindRefuseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindRefuseClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvLeaveDate = null;
    target.tvLeaveReason = null;
    target.etOpinion = null;
    target.tvTipsAgree = null;
    target.tvState = null;
    target.llAudit = null;
  }
}
