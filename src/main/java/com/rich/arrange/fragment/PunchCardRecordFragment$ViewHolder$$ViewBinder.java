/*
 * Fills the four row views of PunchCardRecordFragment.ViewHolder from the given row layout, each
 * found by its id through findRequiredView, and nulls all four again in unbind. ViewHolder's
 * constructor starts this binding through ButterKnife.bind.
 */
package com.rich.arrange.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rich.arrange.R;

public class PunchCardRecordFragment$ViewHolder$$ViewBinder<T extends PunchCardRecordFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_work_time, "field 'tvWorkTime'");
    target.tvWorkTime = finder.castView(view, R.id.tv_work_time, "field 'tvWorkTime'");
    view = finder.findRequiredView(source, R.id.tv_offwork_time, "field 'tvOffworkTime'");
    target.tvOffworkTime = finder.castView(view, R.id.tv_offwork_time, "field 'tvOffworkTime'");
    // The top_divider view is cast to ImageView to match the ivTopDivider field.
    view = finder.findRequiredView(source, R.id.top_divider, "field 'ivTopDivider'");
    target.ivTopDivider = finder.castView(view, R.id.top_divider, "field 'ivTopDivider'");
  }

  /**
   * Clearing the fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.tvDate = null;
    target.tvWorkTime = null;
    target.tvOffworkTime = null;
    target.ivTopDivider = null;
  }
}
