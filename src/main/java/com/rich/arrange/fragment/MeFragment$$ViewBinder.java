/*
 * Looks up the required scroll_view view in the given source, casts it and stores it in the
 * target's scrollView field. unbind sets the field back to null, so the target no longer holds the
 * view.
 */
package com.rich.arrange.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.rich.arrange.R;
import com.rich.arrange.widget.richpulltozoomview.RichPullToZoomScrollViewEx;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
  }

  @Override public void unbind(T target) {
    target.scrollView = null;
  }
}
