/*
 * Binds the fragment's RecyclerView and PtrFrameLayout fields to the views with ids recyclerView
 * and ptr_frame_layout, and clears them again on unbind.
 */
package com.rich.arrange.fragment.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.rich.arrange.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class BaseRecyclerViewFragment$$ViewBinder<T extends com.rich.arrange.fragment.base.BaseRecyclerViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up as required, and the quoted field name labels it in the lookup's
    // error message.
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = (PtrFrameLayout) finder.castView(view, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both fields lets refreshData and onRefreshFinish see null and skip their work after
    // unbinding.
    target.recyclerView = null;
    target.ptrFrameLayout = null;
  }
}
