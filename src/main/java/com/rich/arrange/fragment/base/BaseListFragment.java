/*
 * Builds a paged list screen on a pull-to-refresh frame with a load-more footer. A refresh loads
 * page DEFAULT_START_PAGE into dataNew on a background task and then replaces the adapter contents
 * on the UI thread. Load-more fetches pageIndex + 1 into dataLoadMore, appends it and advances
 * pageIndex when rows come back. The footer stays only while a returned page is full (at least
 * getPageSize() rows). onResume starts the first load while the fragment is visible and the list
 * is empty. Subclasses supply rows through toLoadData and getItemView.
 */
package com.rich.arrange.fragment.base;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.rich.arrange.R;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.widget.AdapterBase;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T> extends BaseStateFragment
        implements AdapterView.OnItemClickListener {
    /**
     * Pages are numbered from 1; every refresh resets pageIndex to this value.
     */
    private static final int DEFAULT_START_PAGE = 1;

    /**
     * Last page loaded into the list; load-more asks for pageIndex + 1.
     */
    protected int pageIndex = DEFAULT_START_PAGE;

    /**
     * A page with at least this many rows is treated as full, so more pages may exist.
     */
    private static final int DEFAULT_PAGE_SIZE = 15;

    @Bind(R.id.list_view)
    protected ListView listView;

    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;

    @Bind(R.id.ptr_frame_layout)
    PtrFrameLayout ptrFrameLayout;

    @Bind(R.id.noData)
    FrameLayout layoutEmpty;

    protected PtrFrameLayout getPtrFrameLayout() {
        return ptrFrameLayout;
    }

    /**
     * Written by the background refresh task and read on the UI thread by setAdapterToListView.
     */
    protected List<T> dataNew;
    /**
     * Written by the background load-more task and appended by onSuccessLoadMore.
     */
    protected List<T> dataLoadMore;
    protected ListDataAdapter listAdapter;

    /**
     * Returns 0 until the first successful refresh creates the adapter.
     */
    public int getCount() {
        return listAdapter == null ? 0 : listAdapter.getCount();
    }

    /**
     * Needs listAdapter, which exists only after the first successful refresh has run
     * setAdapterToListView.
     */
    public T getItem(int position) {
        return listAdapter.getItem(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void initViews() {
        super.initViews();
        initListViewArea();
    }

    protected String getEmptyText() {
        return getActivity().getResources().getString(R.string.txt_no_data);
    }

    private void initListViewArea() {

        // The header takes its colors from R.array.ptr_colors and gets 15dp top and 10dp bottom
        // padding; it is also registered as a UI handler so it can animate with the pull state.
        MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.ptr_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(10));
        header.setPtrFrameLayout(ptrFrameLayout);

        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        // Horizontal drags are not taken as a pull, so rows or pagers that scroll sideways keep
        // working.
        ptrFrameLayout.disableWhenHorizontalMove(true);

        // findViewById works here because initViews runs from onViewCreated, after the root view
        // exists.
        if (isHasEmptyView() && layoutEmpty != null) {
            TextView tv = (TextView) findViewById(R.id.noData_text);
            if (tv != null) {
                tv.setText(getEmptyText());
            }
            listView.setEmptyView(layoutEmpty);
        }

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the library's default check allows it for listView as
                // the content.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefreshListView();
            }
        });

        // load more container
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                onLoadMoreAction();
            }
        });
        listView.setOnItemClickListener(this);
    }

    protected boolean isHasEmptyView() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public boolean toCheckData() {
        return true;
    }

    public void onRefreshListView() {
        // Offline: stop the spinner and show the failed page. A false toCheckData only stops the
        // spinner; neither case starts a task.
        if (!toCheckNetwork()) {
            onRefreshFinish();
            toShowPageLoadFailed();
            return;
        }
        if (!toCheckData()) {
            onRefreshFinish();
            return;
        }
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new BaseAsyncTaskShowException(getActivity()) {
                    @Override
                    protected boolean doInBackground() throws Exception {
                        toLoadDataRefreshBackground();
                        return true;
                    }

                    @Override
                    protected void onFinished() {
                        // onFinished and onFailed both call onRefreshFinish, so the spinner stops
                        // on every outcome.
                        onRefreshFinish();
                        super.onFinished();
                    }

                    @Override
                    protected void onFailed() {
                        onRefreshFinish();
                    }

                    @Override
                    protected void onSuccess() {
                        onSuccessRefreshListView();
                    }
                });
            }
        });
    }

    protected View getItemView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    protected void toRefreshView() {
        toRefreshListView();
    }

    /**
     * 返回页面重新加载数据
     * <p/>
     * 仅在对用户可见时请求，且首次加载完成后不再刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        onResumeAction();
    }

    protected void onResumeAction() {
        // Loads only while visible to the user; isFinishedStart then stops later resumes from
        // reloading a filled list.
        if (getUserVisibleHint()) {
            requestData();
        }
    }

    /**
     * 判断是否第一次加载完成
     */
    protected boolean isFinishedStart() {
        // The first load counts as done once the adapter holds at least one row, so an empty first
        // result makes every resume reload.
        if (listAdapter != null) {
            int count = listAdapter.getCount();
            if (count > 0) {
                return true;
            }
        }
        return false;
    }

    public int getRequestCount() {
        return requestCount;
    }

    protected int requestCount;

    protected void requestData() {

        // Counted on every call, whether or not a request is actually made.
        requestCount++;
        if (isNetworkValid()) {
            if (!isFinishedStart()) {
                toRefreshListView();
            }
        } else {
            // Offline with rows already shown only toasts; offline with an empty list shows the
            // failed page.
            if (getCount() > 0) {
                showToast(R.string.tips_network_connect_failed);
            } else {
                toShowPageLoadFailed();
            }
        }
    }

    public void toRefreshListView() {

        postNetworkSafety(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new TaskRefreshListView());
            }
        });
    }

    protected void toLoadDataRefreshBackground() {
        // Resets to page 1 before loading, so a refresh always starts again from the first page.
        pageIndex = DEFAULT_START_PAGE;
        dataNew = toLoadData(pageIndex);
    }

    protected List<T> toLoadData(int pageIndex) {
        // The default runs on the background task, waits 2000 ms and returns an empty list;
        // subclasses override it to fetch the given page.
        SystemClock.sleep(2000);
        return new ArrayList<>();
    }

    protected void onSuccessRefreshListView() {
        pageIndex = DEFAULT_START_PAGE;
        toUpdateViewList();
    }

    protected void toUpdateViewList() {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                setAdapterToListView();
            }
        });
    }

    public void setAdapterToListView() {
        if (listView != null) {
            // The footer is removed first and added back only for a full page. With page size 15,
            // 15 rows keep the footer and call loadMoreFinish(false, true); 7 rows call
            // loadMoreFinish(false, false) with no footer.
            loadMoreListViewContainer.removeFooterView();
            if (listAdapter == null) {
                listAdapter = new ListDataAdapter(getActivity());
                listView.setAdapter(listAdapter);
            }
            // Clearing before appending makes a refresh replace the list rather than extend it.
            listAdapter.clear();
            listAdapter.appendToList(dataNew);
            int count = listAdapter.getCount();
            if (count >= getPageSize()) {
                loadMoreListViewContainer.addFooterView();
                loadMoreListViewContainer.setFooterViewShow(true);
                loadMoreListViewContainer.loadMoreFinish(listAdapter.isEmpty(), true);
            } else {
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }

            listAdapter.notifyDataSetChanged();
        }
    }

    protected int getPageSize() {
        return DEFAULT_PAGE_SIZE;
    }

    public void onLoadMoreAction() {

        // If offline or the data check fails, onLoadCompletedListView stops the spinner but
        // reports more data still available, so the user can try again.
        if (toCheckNetwork() && toCheckData()) {
            runOnUiThreadSafety(new Runnable() {
                @Override
                public void run() {
                    executeSingleTask(new BaseAsyncTaskShowException(getActivity()) {
                        @Override
                        protected boolean doInBackground() throws Exception {
                            toLoadDataMoreBackground();
                            return true;
                        }

                        @Override
                        protected void onFailed() {
                            onFailedLoadMore();
                            super.onFailed();
                        }

                        @Override
                        protected void onSuccess() {
                            onSuccessLoadMore();
                        }
                    });
                }
            });
        } else {
            onLoadCompletedListView();
        }
    }

    protected void onLoadCompletedListView() {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                onRefreshFinish();
                loadMoreListViewContainer.loadMoreFinish(false, true);
            }
        });
    }

    protected void onRefreshFinish() {
        if (ptrFrameLayout != null) {
            // Posted to the layout's message queue so refreshComplete runs on the UI thread even
            // when called from task callbacks.
            ptrFrameLayout.post(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.refreshComplete();
                }
            });
        }
    }

    protected void toLoadDataMoreBackground() {
        // Reads pageIndex without changing it; only onSuccessLoadMore advances it, so a failed
        // load retries the same page.
        dataLoadMore = toLoadData(pageIndex + 1);
    }

    private void onFailedLoadMore() {
        onRefreshFinish();
    }

    protected void onSuccessLoadMore() {

        try {
            // With page size 15 after page 1: 15 rows set pageIndex to 2 and keep the footer; 6
            // rows set it to 2 and remove the footer; 0 rows leave it at 1 and remove the footer.
            int size = dataLoadMore.size();
            if (size == 0) {
                onLoadCompletedAllListView();
            } else {
                if (size < getPageSize()) {
                    pageIndex++;
                    onLoadCompletedAllListView();
                } else {
                    pageIndex++;
                    onLoadCompletedListView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the size check above throws; the list passed is whatever dataLoadMore
        // holds.
        toUpdateListViewMore(dataLoadMore);
    }

    protected void onLoadCompletedAllListView() {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                onRefreshFinish();
                // Reports no more data and removes the footer, so load-more does not fire again
                // until a refresh adds the footer back.
                loadMoreListViewContainer.loadMoreFinish(false, false);
                loadMoreListViewContainer.removeFooterView();
            }
        });
    }

    protected void toUpdateListViewMore(final List<T> listData) {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                listAdapter.appendToList(listData);
            }
        });
    }

    protected void addFooter(View view) {
        if (view == null) {
            return;
        }
        listView.addFooterView(view);
    }

    protected void addHeader(View view) {
        if (view == null) {
            return;
        }
        listView.addHeaderView(view);
    }

    /**
     * Reloads page 1 without the loading or failed page states; the list changes only on success.
     */
    public void toRefreshListViewSlient() {
        postNetworkSafety(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new TaskRefreshListViewSilent());
            }
        });
    }

    public void toRefreshListViewFirst() {

        postNetworkSafety(new Runnable() {
            @Override
            public void run() {
                // autoRefresh plays the header animation and then goes through onRefreshBegin to
                // onRefreshListView, so the normal refresh checks still run.
                ptrFrameLayout.autoRefresh();
            }
        });
    }

    /**
     * Background part of a refresh with no page-state changes; TaskRefreshListView adds those on
     * top.
     */
    private class TaskRefreshListViewSilent extends BaseAsyncTaskShowException {

        public TaskRefreshListViewSilent() {
            super(getActivity());
        }

        @Override
        protected boolean doInBackground() throws Exception {
            toLoadDataRefreshBackground();
            return true;
        }

        @Override
        protected void onSuccess() {
            onSuccessRefreshListView();
        }
    }

    /**
     * Shows the loading page before the task starts, the content page when it finishes and the
     * failed page when it fails.
     */
    private class TaskRefreshListView extends TaskRefreshListViewSilent {

        @Override
        protected void onFailed() {
            super.onFailed();
            toShowPageLoadFailed();
        }

        @Override
        protected void onFinished() {
            toShowPageContent();
        }

        @Override
        protected void onPreExecute() {
            toShowPageLoading();
        }
    }

    /**
     * Inner class bound to this fragment, so every row is built by the fragment's getItemView;
     * subclasses supply rows by overriding it.
     */
    public class ListDataAdapter extends AdapterBase<T> {

        public ListDataAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getItemView(position, convertView, parent);
        }

    }
}
