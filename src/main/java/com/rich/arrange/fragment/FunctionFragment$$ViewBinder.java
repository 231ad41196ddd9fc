/*
 * Generated binder that wires FunctionFragment's views: bind runs the parent binder first, then
 * looks up the required no-data view and stores it, and unbind clears it after the parent clears
 * its own fields.
 */
package com.rich.arrange.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rich.arrange.R;
import com.rich.arrange.fragment.base.BaseListFragment$$ViewBinder;

public class FunctionFragment$$ViewBinder<T extends FunctionFragment> extends BaseListFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with the given field description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.iv_no_data, "field 'ivNoData'");
    target.ivNoData = finder.castView(view, R.id.iv_no_data, "field 'ivNoData'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.ivNoData = null;
  }
}
