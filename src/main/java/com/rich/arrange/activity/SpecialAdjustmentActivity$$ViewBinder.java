/*
 * Butter Knife view binder for SpecialAdjustmentActivity. bind first lets the parent binder attach
 * the toolbar views, then finds the list and the add icon by id and stores them in the activity's
 * package-visible fields. It also wires the add icon to bindAddSpecialClick through a debouncing
 * click listener.
 */
package com.rich.arrange.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.BaseToolbarActivity$$ViewBinder;

public class SpecialAdjustmentActivity$$ViewBinder<T extends com.rich.arrange.activity.SpecialAdjustmentActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so the layout
    // must define both ids.
    view = finder.findRequiredView(source, R.id.lv_special_adjust, "field 'lvSpecialAdjust'");
    target.lvSpecialAdjust = finder.castView(view, R.id.lv_special_adjust, "field 'lvSpecialAdjust'");
    view = finder.findRequiredView(source, R.id.iv_add_special, "field 'ivAddSpecial' and method 'bindAddSpecialClick'");
    target.ivAddSpecial = finder.castView(view, R.id.iv_add_special, "field 'ivAddSpecial'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindAddSpecialClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // The fields are cleared after the parent's unbind, so the activity no longer holds these
    // views.
    target.lvSpecialAdjust = null;
    target.ivAddSpecial = null;
  }
}
