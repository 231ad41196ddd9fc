/*
 * Binds the scheduling table screen's month label, horizontal date strip, table list and
 * empty-state label to the activity's fields, and sets them back to null on unbind. Both methods
 * call the base toolbar binder first, so its views follow the same lifecycle. findRequiredView
 * fails with the quoted field description when an id is absent from the inflated layout, and
 * castView converts the found view to the field's declared type.
 */
package com.rich.arrange.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;
import com.rich.arrange.widget.AutoAdjustRecyclerView;

public class SchedulingTableActivity$$ViewBinder<T extends SchedulingTableActivity> extends BaseToolbarActivity$$ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_month, "field 'tvMonth'");
    target.tvMonth = finder.castView(view, R.id.tv_month, "field 'tvMonth'");
    view = finder.findRequiredView(source, R.id.rv_date, "field 'rvDate'");
    target.rvDate = finder.castView(view, R.id.rv_date, "field 'rvDate'");
    view = finder.findRequiredView(source, R.id.lv_scheduling, "field 'lvScheduling'");
    target.lvScheduling = finder.castView(view, R.id.lv_scheduling, "field 'lvScheduling'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData'");
    target.tvNoData = finder.castView(view, R.id.tv_no_data, "field 'tvNoData'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvMonth = null;
    target.rvDate = null;
    target.lvScheduling = null;
    target.tvNoData = null;
  }
}
