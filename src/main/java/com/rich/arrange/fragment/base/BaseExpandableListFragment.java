/*
 * Base for screens showing paged data in an ExpandableListView with pull-to-refresh and load-more.
 * A refresh loads page 1 into dataNew on a background task, then setAdapterToListView replaces the
 * adapter contents on the UI thread; load-more fetches pageIndex + 1 into dataLoadMore and appends
 * it. Subclasses supply toLoadData and getItemView and may change getPageSize, toCheckData and
 * getEmptyText. pageIndex is shared by both paths: refresh resets it and only a non-empty
 * load-more advances it.
 */
package com.rich.arrange.fragment.base;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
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

public abstract class BaseExpandableListFragment<T> extends BaseStateFragment implements AdapterView.OnItemClickListener {

    /**
     * A first page with at least this many items shows the load-more footer; a load-more page with
     * fewer ends paging.
     */
    private static final int DEFAULT_PAGE_SIZE = 15;
    /**
     * Pages count from 1; every refresh resets pageIndex to this.
     */
    private static final int DEFAULT_START_PAGE = 1;


    @Bind(R.id.list_view)
    protected ExpandableListView listView;
    @Bind(R.id.load_more_list_view_container)//上拉加载更多控件
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.ptr_frame_layout)
    PtrFrameLayout ptrFrameLayout;
    @Bind(R.id.noData)
    FrameLayout layoutEmpty;
    /**
     * Created on the first setAdapterToListView and reused after; getCount treats null as zero
     * rows.
     */
    protected BaseExpandableListFragment<T>.ListDataAdapter listAdapter;//适配器
    protected int pageIndex = DEFAULT_START_PAGE;//页码分页
    /**
     * Written by the background refresh and read on the UI thread by setAdapterToListView.
     */
    protected List<T> dataNew;//新的集合数据
    /**
     * Filled by toLoadDataMoreBackground; its size decides in onSuccessLoadMore whether more pages
     * exist.
     */
    protected List<T> dataLoadMore;//加更多的数据
    /**
     * When false, initListViewArea does not attach the noData layout as the list's empty view.
     */
    protected boolean isHasEmptyView = true;
    /**
     * Counts every requestData call, including those ending in a network failure.
     */
    protected int requestCount;//请求次数

    /**
     * 刷新控件 获取
     */
    protected PtrFrameLayout getPtrFrameLayout() {
        return ptrFrameLayout;
    }


    public int getCount() {
        if (listAdapter == null) {
            return 0;
        }
        return listAdapter.getCount();
    }


    /**
     * Unlike getCount there is no null check, so the adapter must already exist.
     */
    public T getItem(int position) {
        return listAdapter.getItem(position);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_expandable_list;
    }

    @Override
    public void initViews() {
        super.initViews();
        initListViewArea();//初始化ListView
    }

    protected String getEmptyText() {
        return getActivity().getResources().getString(R.string.txt_no_data);
    }

    /**
     * 初始化ListView
     */

    private void initListViewArea() {
        // The header acts as both header view and UI handler, so it follows the pull state; colors
        // come from R.array.ptr_colors.
        final MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.ptr_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(10));
        header.setPtrFrameLayout(ptrFrameLayout);

        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        // Keeps horizontal swipes from starting a pull-to-refresh.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        if (isHasEmptyView && layoutEmpty != null) {
            // noData_text is optional; without it the empty layout keeps its own text.
            TextView mEmptyText = (TextView) findViewById(R.id.noData_text);
            if (mEmptyText != null) {
                mEmptyText.setText(getEmptyText());
            }
            listView.setEmptyView(layoutEmpty);
        }
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefreshListView();
            }
        });
        //加载更多数据
        loadMoreListViewContainer.useDefaultFooter();
        // Reaching the list's end through the footer starts onLoadMoreAction.
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                onLoadMoreAction();
            }
        });
        listView.setOnItemClickListener(this);
    }
    /**
     * Does nothing by default; subclasses override it to handle taps.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
    //判断是否为null 需要过滤不能为null
    public boolean toCheckData() {
        // Checked before refresh and load-more; returning false ends the pull or footer state
        // without loading.
        return true;
    }


    //刷新ListView
    public void onRefreshListView() {
        // With no network the pull indicator is dismissed and the failed page shown instead of
        // loading.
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
                // doInBackground reloads page 1 into dataNew; on success the list is rebuilt, and
                // the pull indicator is dismissed when the task ends.
                executeSingleTask(new BaseAsyncTaskShowException(getActivity()) {
                    @Override
                    protected boolean doInBackground() throws Exception {
                        toLoadDataRefreshBackground();
                        return true;
                    }

                    @Override
                    protected void onFinished() {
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


    /**
     * Returns null by default; subclasses override it to give ListDataAdapter its row views.
     */
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    protected void toRefreshView() {
        // Base-class refresh requests take the full path with loading, content and failure pages.
        toRefreshListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while the list is empty, so coming back to the screen does not reload data
        // already shown.
        if (!isFinishedStart()) {
            requestData();
        }
    }

    /**
     * An empty result counts as not started, so onResume asks again after a refresh that returned
     * nothing.
     */
    protected boolean isFinishedStart() {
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

    protected void requestData() {
        requestCount++;
        // With a network, loads only if nothing is shown yet; without one, a toast appears over
        // existing rows, otherwise the failed page.
        if (isNetworkValid()) {
            if (!isFinishedStart()) {
                toRefreshListView();
            }
        } else {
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
        // Always restarts at page 1, so a refresh drops any paging progress.
        pageIndex = DEFAULT_START_PAGE;
        dataNew = toLoadData(pageIndex);
    }

    protected List<T> toLoadData(int page) {
        // Default waits two seconds and returns an empty list; subclasses override it with the
        // real load for the given page.
        SystemClock.sleep(2000);
        return new ArrayList<T>();
    }

    /**
     * Refresh that shows no loading or failure page; used by toRefreshListViewSlient.
     */
    private class TaskRefreshListViewSilent extends BaseAsyncTaskShowException {

        public TaskRefreshListViewSilent() {
            super(BaseExpandableListFragment.this.getActivity());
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
     * Adds the loading page before the load, the content page when it ends and the failed page on
     * failure.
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


    protected void onSuccessRefreshListView() {
        // Resets pageIndex again on the UI-side success path, matching the background reset.
        pageIndex = DEFAULT_START_PAGE;
        toUpdateViewList();
    }
    //刷新LIST 数据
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
            // The footer is removed first and re-added only for a full first page; with page size
            // 15, 15 items show it, while 14 call loadMoreFinish(false, false), meaning no more
            // data.
            loadMoreListViewContainer.removeFooterView();
            if (listAdapter == null) {
                listAdapter = new ListDataAdapter(getActivity());
                listView.setAdapter(listAdapter);
            }
            // Clearing before appending makes the list show exactly the latest dataNew.
            listAdapter.clear();
            listAdapter.appendToList(dataNew);
            int countLocal = listAdapter.getCount();
            if (countLocal >= getPageSize()) {
                loadMoreListViewContainer.addFooterView();
                loadMoreListViewContainer.setFooterViewShow(true);
                // emptyResult is false here since the count reached the page size; hasMore true
                // keeps the footer able to trigger.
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

    /**
     * 上拉加载更多
     */

    public void onLoadMoreAction() {
        // With no network or when toCheckData fails, the footer is reset with hasMore true so the
        // user can try again.
        if (!toCheckNetwork() || !toCheckData()) {
            onLoadCompletedListView();
            return;
        }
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
    }

    protected void onLoadCompletedListView() {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                onRefreshFinish();
                // hasMore stays true so the footer can request the next page.
                loadMoreListViewContainer.loadMoreFinish(false, true);
            }
        });
    }


    protected void onRefreshFinish() {
        if (ptrFrameLayout != null) {
            // Posted to the layout's queue, so callers on any thread can use it.
            ptrFrameLayout.post(new Runnable() {
                @Override
                public void run() {
                    ptrFrameLayout.refreshComplete();
                }
            });
        }
    }

    protected void toLoadDataMoreBackground() {
        // Asks for the page after the last one loaded; pageIndex itself only changes in
        // onSuccessLoadMore.
        dataLoadMore = toLoadData(pageIndex + 1);
    }

    private void onFailedLoadMore() {
        onRefreshFinish();
    }

    protected void onSuccessLoadMore() {
        try {
            // With page size 15: 0 items end paging without advancing, 9 items advance pageIndex
            // and end paging, 15 advance and keep the footer. A null list throws here, is caught,
            // and the append below still runs.
            int addCount = dataLoadMore.size();
            if (addCount == 0) {
                onLoadCompletedAllListView();
            } else if (addCount < getPageSize()) {
                pageIndex++;
                onLoadCompletedAllListView();
            } else {
                pageIndex++;
                onLoadCompletedListView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs for every outcome above, including an empty page.
        toUpdateListViewMore(dataLoadMore);
    }

    protected void onLoadCompletedAllListView() {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                onRefreshFinish();
                // hasMore false plus footer removal stops load-more until a full refresh adds the
                // footer back.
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

    /**
     * Null views are ignored.
     */
    protected void addFooter(View view) {
        if (view != null) {
            listView.addFooterView(view);
        }
    }

    protected void addHeader(View view) {
        if (view != null) {
            listView.addHeaderView(view);
        }
    }


    /**
     * Rows come from the fragment's getItemView, so subclasses render items without writing an
     * adapter.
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

    /**
     * Reloads page 1 with no loading or failure page, so the current content stays on screen
     * meanwhile.
     */
    public void toRefreshListViewSlient() {
        postNetworkSafety(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new TaskRefreshListViewSilent());
            }
        });
    }

    /**
     * Starts the pull animation, which calls onRefreshBegin and so onRefreshListView, showing the
     * indicator during the first load.
     */
    public void toRefreshListViewFirst() {
        postNetworkSafety(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        });
    }

}
