// Stand-in for cube-sdk's in.srain.cube.views.loadmore.LoadMoreContainer, written from this app's
// calls in fragment/base/BaseListFragment.java and BaseExpandableListFragment.java.
package in.srain.cube.views.loadmore;

public interface LoadMoreContainer {

    void setLoadMoreHandler(LoadMoreHandler handler);

    void loadMoreFinish(boolean emptyResult, boolean hasMore);
}
