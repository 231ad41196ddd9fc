// Stand-in for cube-sdk's in.srain.cube.views.loadmore.LoadMoreHandler, written from this app's
// calls in fragment/base/BaseListFragment.java and BaseExpandableListFragment.java.
package in.srain.cube.views.loadmore;

public interface LoadMoreHandler {

    /**
     * Called when the user reaches the end of the list, or taps the footer, while there is more.
     * Load the next page and then call loadMoreFinish on the container.
     */
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
