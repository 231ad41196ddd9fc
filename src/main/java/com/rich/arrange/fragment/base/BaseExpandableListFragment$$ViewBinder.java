/*
 * Connects BaseExpandableListFragment's list, load-more container, pull-to-refresh layout and
 * empty layout to the views found under source, and clears them again. Every id is required, so a
 * layout lacking any of them fails at bind time, with the quoted text naming the field in the
 * error. unbind nulls the same four fields so the fragment stops referring to those views.
 */
package com.rich.arrange.fragment.base;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.rich.arrange.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class BaseExpandableListFragment$$ViewBinder<T extends BaseExpandableListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    // castView also checks the found view against the field's type, so a wrong widget type fails
    // here instead of later.
    target.listView = (ExpandableListView) finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = (LoadMoreListViewContainer) finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = (PtrFrameLayout) finder.castView(view, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.noData, "field 'layoutEmpty'");
    target.layoutEmpty = (FrameLayout) finder.castView(view, R.id.noData, "field 'layoutEmpty'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.loadMoreListViewContainer = null;
    target.ptrFrameLayout = null;
    target.layoutEmpty = null;
  }
}
