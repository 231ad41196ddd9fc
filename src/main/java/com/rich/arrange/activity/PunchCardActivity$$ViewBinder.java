/*
 * Wires the punch-card screen's views and click handlers to a PunchCardActivity. bind first lets
 * the parent binder attach its views, then looks up each id under source and casts it into the
 * matching target field. It also attaches click listeners that call the activity's handler
 * methods. unbind clears the same fields after the parent does, so the activity may use these
 * fields only between bind and unbind.
 */
package com.rich.arrange.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;

public class PunchCardActivity$$ViewBinder<T extends PunchCardActivity> extends BaseToolbarActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs before this screen's own lookups, and unbind follows the same
        // order.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the given description when the id is absent from the layout,
        // so every id here must exist in the activity's layout. castView then casts the view to
        // the field's declared type.
        view = finder.findRequiredView(source, R.id.dClock, "field 'dClock'");
        target.dClock = finder.castView(view, R.id.dClock, "field 'dClock'");
        view = finder.findRequiredView(source, R.id.tv_fixed_address, "field 'tvFixedPosition'");
        target.tvFixedPosition = finder.castView(view, R.id.tv_fixed_address, "field 'tvFixedPosition'");
        view = finder.findRequiredView(source, R.id.tv_go_to_work, "field 'tvGoToWork' and method 'bindGoToWorkClick'");
        target.tvGoToWork = finder.castView(view, R.id.tv_go_to_work, "field 'tvGoToWork'");
        // DebouncingOnClickListener filters clicks that arrive in quick succession before
        // forwarding one to the activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindGoToWorkClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_get_off_work, "field 'tvGetOffWork' and method 'bindGetOffWorkClick'");
        target.tvGetOffWork = finder.castView(view, R.id.tv_get_off_work, "field 'tvGetOffWork'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindGetOffWorkClick();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_refresh_address, "field 'ivRefreshAddress'");
        target.ivRefreshAddress = finder.castView(view, R.id.iv_refresh_address, "field 'ivRefreshAddress'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
        target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
        view = finder.findRequiredView(source, R.id.ll_on_work, "field 'llOnWork'");
        target.llOnWork = finder.castView(view, R.id.ll_on_work, "field 'llOnWork'");
        view = finder.findRequiredView(source, R.id.ll_off_work, "field 'llOffWork'");
        target.llOffWork = finder.castView(view, R.id.ll_off_work, "field 'llOffWork'");
        view = finder.findRequiredView(source, R.id.tv_on_work_time, "field 'tvOnWorkTime'");
        target.tvOnWorkTime = finder.castView(view, R.id.tv_on_work_time, "field 'tvOnWorkTime'");
        view = finder.findRequiredView(source, R.id.tv_off_work_time, "field 'tvOffWorkTime'");
        target.tvOffWorkTime = finder.castView(view, R.id.tv_off_work_time, "field 'tvOffWorkTime'");
        // The address row has a click handler but no field, so it is looked up only to attach the
        // listener and is absent from unbind.
        view = finder.findRequiredView(source, R.id.ll_address, "method 'bindAddressLayoutClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindAddressLayoutClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Fields are cleared after super.unbind so the activity keeps no view references once
        // unbound; the click listeners stay set on the views.
        target.dClock = null;
        target.tvFixedPosition = null;
        target.tvGoToWork = null;
        target.tvGetOffWork = null;
        target.ivRefreshAddress = null;
        target.tvAddress = null;
        target.llOnWork = null;
        target.llOffWork = null;
        target.tvOnWorkTime = null;
        target.tvOffWorkTime = null;

    }

}
