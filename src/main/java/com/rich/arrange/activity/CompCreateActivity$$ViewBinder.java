/*
 * Binds the two name inputs of the team-creation screen into the activity's fields, after the
 * toolbar base binder has bound its own views. unbind clears the same fields.
 */
package com.rich.arrange.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;
import com.rich.arrange.widget.ClearEditText;

public class CompCreateActivity$$ViewBinder<T extends CompCreateActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.name_comp, "field 'nameComp'");
    target.nameComp = finder.castView(view, R.id.name_comp, "field 'nameComp'");
    view = finder.findRequiredView(source, R.id.name_create, "field 'nameCreate'");
    target.nameCreate = finder.castView(view, R.id.name_create, "field 'nameCreate'");
  }

  /**
   * Clears both fields that bind set, after the base binder has cleared its own.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.nameComp = null;
    target.nameCreate = null;
  }
}
