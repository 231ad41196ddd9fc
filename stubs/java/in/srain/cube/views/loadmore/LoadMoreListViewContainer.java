// Stand-in for cube-sdk's in.srain.cube.views.loadmore.LoadMoreListViewContainer, written from this
// app's calls in fragment/base/BaseListFragment.java, BaseExpandableListFragment.java and their
// $$ViewBinder classes.
package in.srain.cube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Wraps a ListView (its first child, declared in the layout) and adds a load-more footer. When the
 * user scrolls to the end of the list, or taps the footer, while there is more, the handler is asked
 * for the next page; loadMoreFinish then tells whether more remain.
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {

    private static final String TEXT_LOADING = "加载中...";
    private static final String TEXT_LOAD_MORE = "点击加载更多";
    private static final String TEXT_NO_MORE = "没有更多了";
    private static final String TEXT_EMPTY = "暂无数据";

    private ListView mListView;
    private View mFooterView;
    private TextView mFooterText;
    private boolean mFooterAdded;
    private LoadMoreHandler mLoadMoreHandler;
    private boolean mHasMore = true;
    private boolean mLoading;
    private boolean mReachedEnd;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mListView = (ListView) getChildAt(0);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads once the user's scroll or fling comes to rest at the end of the list.
                if (scrollState == SCROLL_STATE_IDLE && mReachedEnd) {
                    tryToLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mReachedEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
            }
        });
    }

    /**
     * Creates the footer: one line of text, which loads the next page when tapped. It is not on the
     * list until addFooterView.
     */
    public void useDefaultFooter() {
        int padding = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
        mFooterText = new TextView(getContext());
        mFooterText.setGravity(Gravity.CENTER);
        mFooterText.setPadding(0, padding, 0, padding);
        mFooterText.setText(TEXT_LOAD_MORE);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tryToLoadMore();
            }
        });
        // The text sits in a wrap-content layout, so hiding the text leaves no empty row.
        LinearLayout footer = new LinearLayout(getContext());
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.addView(mFooterText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterView = footer;
    }

    /**
     * Puts the footer at the end of the list. It is not an item: taps on it do not reach the list's
     * item click listener.
     */
    public void addFooterView() {
        if (mFooterView != null && !mFooterAdded) {
            mListView.addFooterView(mFooterView, null, false);
            mFooterAdded = true;
        }
    }

    public void removeFooterView() {
        if (mFooterAdded) {
            mListView.removeFooterView(mFooterView);
            mFooterAdded = false;
        }
    }

    public void setFooterViewShow(boolean show) {
        if (mFooterText != null) {
            mFooterText.setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    /**
     * Ends the current load. With hasMore the footer offers the next page again; without it, the
     * footer says there is no more and no further page is asked for.
     */
    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mLoading = false;
        mHasMore = hasMore;
        if (mFooterText != null) {
            if (emptyResult) {
                mFooterText.setText(TEXT_EMPTY);
            } else if (hasMore) {
                mFooterText.setText(TEXT_LOAD_MORE);
            } else {
                mFooterText.setText(TEXT_NO_MORE);
            }
        }
    }

    private void tryToLoadMore() {
        if (mLoading || !mHasMore || mLoadMoreHandler == null || !mFooterAdded
                || mFooterText.getVisibility() != VISIBLE) {
            return;
        }
        mLoading = true;
        mFooterText.setText(TEXT_LOADING);
        mLoadMoreHandler.onLoadMore(this);
    }
}
