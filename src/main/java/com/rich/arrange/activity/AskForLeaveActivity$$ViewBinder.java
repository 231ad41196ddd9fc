/*
 * Connects AskForLeaveActivity's layout views to its fields and routes clicks on the date row and
 * the submit button to the activity's handlers. bind first lets the toolbar base binder run, then
 * looks up each view by id and stores it on the target. unbind reverses this by clearing the same
 * five fields.
 */
package com.rich.arrange.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;

public class AskForLeaveActivity$$ViewBinder<T extends AskForLeaveActivity> extends BaseToolbarActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws if the id is missing from the inflated layout, and the
        // description names both the field and the method, so the error points at both.
        view = finder.findRequiredView(source, R.id.rl_leave_date, "field 'rlLeaveDate' and method 'bindLeaveDateClick'");
        target.rlLeaveDate = finder.castView(view, R.id.rl_leave_date, "field 'rlLeaveDate'");
        // DebouncingOnClickListener drops a rapid repeat click, so a double tap on the date row
        // opens only one picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindLeaveDateClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_leave_date, "field 'tvLeaveDate'");
        target.tvLeaveDate = finder.castView(view, R.id.tv_leave_date, "field 'tvLeaveDate'");
        view = finder.findRequiredView(source, R.id.rl_leave_reason, "field 'rlLeaveReason'");
        target.rlLeaveReason = finder.castView(view, R.id.rl_leave_reason, "field 'rlLeaveReason'");
        view = finder.findRequiredView(source, R.id.et_leave_reason, "field 'etLeaveReason'");
        target.etLeaveReason = finder.castView(view, R.id.et_leave_reason, "field 'etLeaveReason'");
        // The submit button gets the same debounced wiring, which keeps a double tap from sending
        // two leave requests.
        view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'bindSubmitClick'");
        target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindSubmitClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Clearing the fields after the base unbind means the activity no longer holds references
        // to views from the released layout.
        target.rlLeaveDate = null;
        target.tvLeaveDate = null;
        target.rlLeaveReason = null;
        target.etLeaveReason = null;
        target.tvSubmit = null;
    }
}
