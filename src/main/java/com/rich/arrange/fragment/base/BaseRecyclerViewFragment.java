/*
 * Base list fragment that shows pages of items in a RecyclerView, with pull-to-refresh and
 * load-more at the end of the list. Subclasses supply the adapter through getCustomAdapter and the
 * rows through toLoadData(page), which runs inside background tasks. A refresh always reloads page
 * 1 into newData, and refreshData then replaces the adapter contents. When an idle scroll reaches
 * the last item, page pageIndex + 1 is loaded into loadMoreData and appended; pageIndex advances
 * only on success. The flags isRefreshing and isLoadingMore stop overlapping work, and initViews
 * must run before any refresh, because it creates mAdapter and sets up the views.
 */
package com.rich.arrange.fragment.base;

import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.rich.arrange.R;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.widget.BaseRecyclerViewAdapter;
import com.rich.arrange.widget.recyclerview.DividerItemDecoration;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewFragment<VH extends RecyclerView.ViewHolder, T> extends BaseStateFragment {

    /**
     * Rows per page. refreshData and onSuccessLoadMore compare the received count with
     * getPageSize(), which returns this value unless overridden.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * Pages are numbered from 1. A refresh always reloads this page, and load-more asks for
     * pageIndex + 1.
     */
    private static final int DEFAULT_START_PAGE = 1;

    private static final int ITEM_OUTSIDE_SCREEN_COUNT = 2;

    protected BaseRecyclerViewAdapter<VH, T> mAdapter;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.ptr_frame_layout)
    PtrFrameLayout ptrFrameLayout;
    /**
     * The last page already shown. It is reset to 1 on refresh and advanced only after a
     * successful load-more.
     */
    protected int pageIndex = DEFAULT_START_PAGE;

    /**
     * True while TaskRefreshListView runs. Pull-to-refresh is refused while it is set.
     */
    private boolean isRefreshing;
    private boolean isLoadingMore;
    /**
     * Incremented on every requestData call and exposed through getRequestCount.
     */
    protected int requestCount;

    /**
     * Written on the background thread by toLoadDataRefreshBackground and read on the UI thread by
     * refreshData.
     */
    protected List<T> newData;
    protected List<T> loadMoreData;

    /**
     * Updated on every scroll callback, so the idle-state check in onScrollStateChanged sees the
     * latest position.
     */
    private int mLastVisibleItemPosition;
    private int mLastCompletelyVisibleItemPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyclerview;
    }


    public int getCount() {
        // Returns 0 until initListViewArea has created the adapter.
        return mAdapter == null ? 0 : mAdapter.getNormalItemCount();
    }

    //创建子类Adapter
    public abstract BaseRecyclerViewAdapter<VH, T> getCustomAdapter();

    @Override
    public void initViews() {
        super.initViews();
        // Runs after super.initViews, which creates the page helper that the toShowPage* calls
        // below depend on.
        initListViewArea();
    }

    @Override
    protected void toRefreshView() {
        // The load-failed page's reload button calls this, so a retry shows the loading page and
        // then the content page.
        toRefreshListView();
    }

    protected void onItemClickCallback(View v, int position) {

    }

    protected void OnItemLongClickCallback(View v, int position) {

    }

    /**
     * Subclasses return true to get a DividerItemDecoration between rows.
     */
    protected boolean needItemDecoration() {
        return false;
    }

    //===============================业务区  ===============================

    /**
     * 初始化列表区域：Adapter、分割线、加载更多与下拉刷新
     */
    private void initListViewArea() {

        //1.创建Adapter
        mAdapter = getCustomAdapter();

        //2.设置Adapter 检测adapter 不能为null
        if (null == mAdapter)
            throw new NullPointerException("CustomAdapter can not be null");

        //第二步 设置adapter事件
        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onItemClickCallback(view, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                OnItemLongClickCallback(view, position);
            }
        });

        //第三步 设置layoutManager
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The same layout manager is captured by the scroll listener below, which uses it to find
        // the last visible position.
        recyclerView.setLayoutManager(linearLayoutManager);

        //第四步 设置分割线 并且分割线距离左右边边距 请修改这里
        if (needItemDecoration()) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                    true, true));
        }
        //第五步 设置 Adapter
        recyclerView.setAdapter(mAdapter);

        //第六步 recyclerView加载更多操作
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only when all four hold: no load-more is running, refreshData
                // has installed a load-more footer (it does so only when a full page arrived),
                // scrolling has stopped, and the last visible item is the adapter's final item.
                // For example, with getItemCount() of 11 it fires once position 10 is visible.
                if (!isLoadingMore
                        && mAdapter.getCustomLoadMoreView() != null
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && mLastVisibleItemPosition + 1 == mAdapter.getItemCount()) {//处理上拉加载更多事件
                    onLoadMoreAction();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                mLastVisibleItemPosition  = linearLayoutManager.findLastVisibleItemPosition();
            }
        });

        //第七步 绑定刷新操作 MaterialHeader
        MaterialHeader header = new MaterialHeader(getActivity()) {
            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                super.onUIRefreshPrepare(frame);
            }
        };
        // The header spinner takes its colors from the ptr_colors array and gets 20 px of padding
        // above and below.
        int[] colors = getResources().getIntArray(R.array.ptr_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(ptrFrameLayout);
        ptrFrameLayout.setHeaderView(header);
        // The header is also registered as a UI handler so it receives the pull and refresh state
        // callbacks.
        ptrFrameLayout.addPtrUIHandler(header);

        //刷新 事件
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list can be pulled down at its top edge
                // and no loading-page refresh is running.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header) && !isRefreshing;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh uses onRefreshListView, which keeps the current page visible
                // instead of switching to the loading page.
                onRefreshListView();
            }
        });

    }

    //=========================网络请求区 =========================

    /**
     * 需要自定义检查参数
     */
    public boolean toCheckData() {
        // Hook for subclasses. Returning false ends a pull refresh without loading and makes
        // load-more only dismiss the spinner.
        return true;
    }

    /**
     * 执行刷新，需要检查网络
     */
    public void onRefreshListView() {

        // With no network, the spinner is dismissed and the load-failed page is shown. If the data
        // check fails, only the spinner is dismissed.
        if (!toCheckNetwork()) {
            onRefreshFinish();

            toShowPageLoadFailed();
        } else if (!toCheckData()) {
            onRefreshFinish();
        } else {
            // executeSingleTask cancels whatever single task is pending, so this refresh replaces
            // a running load-more or a page refresh.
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
                            // Dismisses the pull spinner before the base class's own finish
                            // handling.
                            onRefreshFinish();
                            super.onFinished();
                        }

                        @Override
                        protected void onFailed() {
                            // On failure, the spinner is dismissed and the list keeps its current
                            // contents.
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
    }


    @Override
    public void onResume() {
        super.onResume();
        // Data is requested on resume only while the fragment's user-visible hint is set.
        if (getUserVisibleHint()) {
            requestData();
        }
    }

    /**
     * 检测数据是否可用
     * 如果数据够 返回true
     */
    protected boolean isFinishedStart() {
        if (mAdapter != null) {
            int count = mAdapter.getNormalItemCount();
            if (count > 0) {
                return true;
            }
        }
        return false;
    }

    protected void requestData() {
        requestCount++;
        //检测网络
        if (isNetworkValid()) {
            // With a network, data is loaded only while the adapter holds no items, so resuming
            // with a filled list keeps it as it is.
            if (!isFinishedStart()) {//没有加载数据请求网络
                toRefreshListView();
            }

        } else {

            // With no network, a toast is shown over an existing list, and the load-failed page is
            // shown when the list is empty.
            if (getCount() > 0) {
                showToast(R.string.tips_network_connect_failed);
            } else {
                toShowPageLoadFailed();
            }

        }
    }

    /**
     * 在网络可用时执行刷新任务，并显示加载页面
     */
    protected void toRefreshListView() {
        postNetworkSafety(new Runnable() {
            @Override
            public void run() {
                // Runs the refresh variant that switches to the loading page and back.
                executeSingleTask(new TaskRefreshListView());
            }
        });
    }

    /**
     * Adds page-state handling around the silent refresh: the loading page and isRefreshing are
     * set before the task starts, and are cleared with a switch to the content page when it
     * finishes.
     */
    private class TaskRefreshListView extends TaskRefreshListViewSilent {

        @Override
        protected void onFailed() {
            super.onFailed();
            // A failed load shows the load-failed page after the base class's failure handling.
            toShowPageLoadFailed();
        }

        @Override
        protected void onFinished() {
            isRefreshing = false;
            toShowPageContent();
        }

        @Override
        protected void onPreExecute() {
            isRefreshing = true;
            toShowPageLoading();
        }
    }

    /**
     * Loads page 1 in the background and updates the list on success, without touching the page
     * state. It is the base for TaskRefreshListView.
     */
    private class TaskRefreshListViewSilent extends BaseAsyncTaskShowException {
        public TaskRefreshListViewSilent() {
            super(BaseRecyclerViewFragment.this.getActivity());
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


    protected void toLoadDataRefreshBackground() {
        // pageIndex is reset before loading, so a refresh always fetches page 1, whatever had been
        // loaded before.
        pageIndex = DEFAULT_START_PAGE;
        newData = toLoadData(pageIndex);
    }

    public int getRequestCount() {
        return requestCount;
    }

    protected List<T> toLoadData(int pageIndex) {
        // The default sleeps 2 seconds and returns an empty list, which refreshData shows as the
        // no-data page. Overrides run on the background thread because every caller calls it from
        // doInBackground.
        SystemClock.sleep(2000);
        return new ArrayList<>();
    }

    protected void onSuccessRefreshListView() {
        pageIndex = DEFAULT_START_PAGE;//reset
        toUpdateViewList();
    }

    protected void toUpdateViewList() {
        // refreshData changes the adapter and views, so it is posted to the UI thread.
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        });
    }

    public void refreshData() {
        // Skipped once the views have been unbound.
        if (recyclerView != null) {
            mAdapter.clear();//刷新清除 数据
            mAdapter.addToList(newData);

            int count = mAdapter.getNormalItemCount();

            //判断数据条数 小于每页条数时重置footer
            if (count < getPageSize()) {
                mAdapter.hasNoMoreData();
                if (count == 0) {//没有数据  但是recyclerView依然存在
                    toShowPageNoData();
                    recyclerView.setNestedScrollingEnabled(false);//防止没有数据可滑动
                } else {
                    recyclerView.setNestedScrollingEnabled(true); //重置
                }
            } else {
                mAdapter.setCustomLoadMoreView(LayoutInflater.from(getActivity()).inflate(R.layout.load_more_default_footer, null));
                recyclerView.setNestedScrollingEnabled(true); //重置
            }
        }
    }

    protected int getPageSize() {
        return DEFAULT_PAGE_SIZE;
    }

    //=======================加载更多============================

    public void onLoadMoreAction() {
        // With network and valid data, the next page is loaded asynchronously. Otherwise only the
        // spinner is dismissed.
        if (toCheckNetwork() && toCheckData()) {
            // Set before the task is queued, so the next idle scroll at the end loads nothing.
            isLoadingMore = true;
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
                            // isLoadingMore is cleared on both failure and success, so the next
                            // idle scroll to the end can try again.
                            isLoadingMore = false;
                            onFailedLoadMore();
                            super.onFailed();
                        }

                        @Override
                        protected void onSuccess() {
                            isLoadingMore = false;
                            onSuccessLoadMore();
                        }
                    });
                }
            });

        } else {
            onLoadCompletedListView();
        }
    }

    /**
     * 完成加载更多操作
     */
    protected void onLoadCompletedListView() {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                onRefreshFinish();
            }
        });
    }

    protected void onRefreshFinish() {
        // The layout is told to complete on its own message queue. Nothing happens once it has
        // been unbound.
        if (ptrFrameLayout != null)
            ptrFrameLayout.post(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.refreshComplete();
                }
            });
    }

    protected void toLoadDataMoreBackground() {
        // Requests the next page without changing pageIndex. The index advances only in
        // onSuccessLoadMore.
        loadMoreData = toLoadData(pageIndex + 1);
    }


    private void onFailedLoadMore() {
        onRefreshFinish(); //正常刷新操作
    }

    protected void onSuccessLoadMore() {

        try {
            // With a page size of 10: 0 rows leave pageIndex unchanged and mark no more data; 4
            // rows advance pageIndex and mark no more data; 10 rows advance pageIndex and keep
            // load-more active. An exception here is printed and the append below still runs.
            int size = loadMoreData.size();

            if (size == 0) {//没有更多加载了
                onLoadCompletedAllListView();
            } else if (size < getPageSize()) {//真实加载的数据少于每页条数
                pageIndex++;

                onLoadCompletedAllListView();
            } else {
                pageIndex++;
                onLoadCompletedListView();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The loaded rows are appended in every case, on the UI thread.
        toUpdateListViewMore(loadMoreData);
    }

    protected void onLoadCompletedAllListView() {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                onRefreshFinish();
                // Marks the footer as having no more data, after the spinner is dismissed.
                mAdapter.hasNoMoreData();//更新状态;
            }
        });
    }

    protected void toUpdateListViewMore(final List<T> listData) {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                mAdapter.addToList(listData);
            }
        });
    }

    protected PtrFrameLayout getPtrFrameLayout() {
        return ptrFrameLayout;
    }

}
