/*
 * Connects AddClassesActivity to its layout. bind looks up each required view by id and casts it
 * into the activity's field. For four views it also attaches a click listener that calls the
 * matching activity method. The superclass binds the base toolbar views first, and unbind clears
 * the seven fields after the superclass clears its own.
 */
package com.rich.arrange.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;

public class AddClassesActivity$$ViewBinder<T extends AddClassesActivity> extends BaseToolbarActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with an error naming the quoted field or method when the id is
        // absent from the layout, so every listed id must exist in it.
        view = finder.findRequiredView(source, R.id.et_classes_name, "field 'etClassesName'");
        target.etClassesName = finder.castView(view, R.id.et_classes_name, "field 'etClassesName'");
        view = finder.findRequiredView(source, R.id.et_number_of_people, "field 'etNumber'");
        target.etNumber = finder.castView(view, R.id.et_number_of_people, "field 'etNumber'");
        view = finder.findRequiredView(source, R.id.tv_work_time, "field 'tvWorkTime' and method 'bindWorkTimeClick'");
        target.tvWorkTime = finder.castView(view, R.id.tv_work_time, "field 'tvWorkTime'");
        // DebouncingOnClickListener drops a click that arrives before the previous click's
        // handling has finished.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindWorkTimeClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_off_work, "field 'tvOffWork' and method 'bindOffWorkClick'");
        target.tvOffWork = finder.castView(view, R.id.tv_off_work, "field 'tvOffWork'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindOffWorkClick();
            }
        });
        view = finder.findRequiredView(source, R.id.switch_audit_shift, "field 'switchAuditShift'");
        target.switchAuditShift = finder.castView(view, R.id.switch_audit_shift, "field 'switchAuditShift'");
        view = finder.findRequiredView(source, R.id.tv_position, "field 'tvPosition'");
        target.tvPosition = finder.castView(view, R.id.tv_position, "field 'tvPosition'");
        view = finder.findRequiredView(source, R.id.iv_position, "field 'ivPosition'");
        target.ivPosition = finder.castView(view, R.id.iv_position, "field 'ivPosition'");
        // These two rows get only a click listener and no field, which is why unbind leaves them
        // out.
        view = finder.findRequiredView(source, R.id.rl_audit_shift, "method 'bindAuditShiftLayoutClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindAuditShiftLayoutClick();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_position_name, "method 'bindPositionLayoutClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindPositionLayoutClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only field references are cleared; the listeners set in bind stay attached to their
        // views.
        target.etClassesName = null;
        target.etNumber = null;
        target.tvWorkTime = null;
        target.tvOffWork = null;
        target.switchAuditShift = null;
        target.tvPosition = null;
        target.ivPosition = null;
    }
}
