/*
 * Connects the toolbar layout's views to the fields of a BaseToolbarActivity and attaches its
 * click handlers, looking up each view by id through the finder from the given source. bind fills
 * eight fields and installs three listeners that forward to bindOnClickBack, bindOnClickRight and
 * bindOnClickTitle on the target. unbind sets the same eight fields back to null, so they are
 * usable only between the two calls.
 */
package com.rich.arrange.activity.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rich.arrange.R;

public class BaseToolbarActivity$$ViewBinder<T extends com.rich.arrange.activity.base.BaseToolbarActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with the quoted description when the id is absent from the source,
    // so every field except settingIcon is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.llLeft, "field 'llLeft' and method 'bindOnClickBack'");
    target.llLeft = finder.castView(view, R.id.llLeft, "field 'llLeft'");
    // The debouncing listener drops a click that arrives before the previous one has been
    // dispatched, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindOnClickBack();
      }
    });
    view = finder.findRequiredView(source, R.id.llRight, "field 'llRight' and method 'bindOnClickRight'");
    target.llRight = finder.castView(view, R.id.llRight, "field 'llRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindOnClickRight();
      }
    });
    view = finder.findRequiredView(source, R.id.right_txt, "field 'rightTxt'");
    target.rightTxt = finder.castView(view, R.id.right_txt, "field 'rightTxt'");
    // Optional lookup: when the layout has no icon_new, view is null and settingIcon stays null.
    view = finder.findOptionalView(source, R.id.icon_new, null);
    target.settingIcon = finder.castView(view, R.id.icon_new, "field 'settingIcon'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.llCenter, "field 'llCenter'");
    target.llCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindOnClickTitle();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.llLeft = null;
    target.llRight = null;
    target.rightTxt = null;
    target.settingIcon = null;
    target.ivLeft = null;
    target.llCenter = null;
  }
}
