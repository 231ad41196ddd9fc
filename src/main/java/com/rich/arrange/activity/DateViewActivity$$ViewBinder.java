/*
 * Binds the four views DateViewActivity reads after the base toolbar bindings: the date
 * RecyclerView and the shift name, work time and work address texts. unbind nulls them after the
 * base unbinding.
 */
package com.rich.arrange.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;

public class DateViewActivity$$ViewBinder<T extends DateViewActivity> extends BaseToolbarActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Each lookup is required, so a layout missing any of these ids makes binding fail with
        // the quoted field name in the error.
        view = finder.findRequiredView(source, R.id.rv_date, "field 'rvDate'");
        target.rvDate = finder.castView(view, R.id.rv_date, "field 'rvDate'");
        view = finder.findRequiredView(source, R.id.tv_shift_name, "field 'tvShiftName'");
        target.tvShiftName = finder.castView(view, R.id.tv_shift_name, "field 'tvShiftName'");
        view = finder.findRequiredView(source, R.id.tv_work_time, "field 'tvWorkTime'");
        target.tvWorkTime = finder.castView(view, R.id.tv_work_time, "field 'tvWorkTime'");
        view = finder.findRequiredView(source, R.id.tv_work_address, "field 'tvWorkAddress'");
        target.tvWorkAddress = finder.castView(view, R.id.tv_work_address, "field 'tvWorkAddress'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.rvDate = null;
        target.tvShiftName = null;
        target.tvWorkTime = null;
        target.tvWorkAddress = null;
    }
}
