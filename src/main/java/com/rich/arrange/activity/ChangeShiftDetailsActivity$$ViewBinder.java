/*
 * Connects the change-shift detail screen's layout to its activity. bind first lets the base
 * toolbar binder attach its own views. It then finds eight required views by id and casts each
 * into the matching target field, and it wires the agree and refuse buttons to the target's
 * handler methods. unbind undoes the field part after the base unbind, so the fields are usable
 * only between the two calls.
 */
package com.rich.arrange.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;

public class ChangeShiftDetailsActivity$$ViewBinder<T extends ChangeShiftDetailsActivity>
    extends BaseToolbarActivity$$ViewBinder<T> {

  /**
   * Each findRequiredView call fails with the quoted field or method description when the id is
   * missing from source, so a layout lacking any of these ids stops binding at that view and the
   * later fields stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_tips_agree, "field 'tvTipsAgree'");
    target.tvTipsAgree = finder.castView(view, R.id.tv_tips_agree, "field 'tvTipsAgree'");
    view = finder.findRequiredView(source, R.id.tv_shift_object, "field 'tvShiftObject'");
    target.tvShiftObject = finder.castView(view, R.id.tv_shift_object, "field 'tvShiftObject'");
    view = finder.findRequiredView(source, R.id.tv_shift_object_date, "field 'tvShiftObjectDate'");
    target.tvShiftObjectDate = finder.castView(view, R.id.tv_shift_object_date, "field 'tvShiftObjectDate'");
    view = finder.findRequiredView(source, R.id.tv_my_classes, "field 'tvMyClasses'");
    target.tvMyClasses = finder.castView(view, R.id.tv_my_classes, "field 'tvMyClasses'");
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'tvReason'");
    target.tvReason = finder.castView(view, R.id.tv_reason, "field 'tvReason'");
    view = finder.findRequiredView(source, R.id.et_opinion, "field 'etOpinion'");
    target.etOpinion = finder.castView(view, R.id.et_opinion, "field 'etOpinion'");
    view = finder.findRequiredView(source, R.id.ll_audit, "field 'llAudit'");
    target.llAudit = finder.castView(view, R.id.ll_audit, "field 'llAudit'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.tv_agree, "method 'bindAgreeClick'");
    // The agree and refuse buttons are not kept in fields; only these listeners reach them, and
    // DebouncingOnClickListener filters rapid repeat clicks so one double tap does not call the
    // handler twice.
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

  /**
   * Only the eight view fields are cleared here; the click listeners set in bind stay attached to
   * their buttons.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.tvTipsAgree = null;
    target.tvShiftObject = null;
    target.tvShiftObjectDate = null;
    target.tvMyClasses = null;
    target.tvReason = null;
    target.etOpinion = null;
    target.llAudit = null;
    target.tvState = null;
  }
}
