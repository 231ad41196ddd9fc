/*
 * Fills the four view fields of a BaseListFragment from the inflated layout by resource id, and
 * clears them again on unbind. BaseFragment binds in onCreateView and unbinds when the view or
 * fragment is destroyed.
 */
package com.rich.arrange.fragment.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rich.arrange.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class BaseListFragment$$ViewBinder<T extends BaseListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with the quoted field description if the id is missing from the layout, so
   * fragment_list (or an override) must contain all four ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.<ListView>castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.<LoadMoreListViewContainer>castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.<PtrFrameLayout>castView(view, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.noData, "field 'layoutEmpty'");
    target.layoutEmpty = finder.<FrameLayout>castView(view, R.id.noData, "field 'layoutEmpty'");
  }

  /**
   * Nulls every bound field so the fragment holds no references to a destroyed view hierarchy.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.loadMoreListViewContainer = null;
    target.ptrFrameLayout = null;
    target.layoutEmpty = null;
  }
}
