/*
 * Switches a fragment between four page views (content, load failed, loading, no data) through a
 * PageForViewHelper built in initViews. It also connects the load-failed page's reload button to
 * toRefreshView, which subclasses override to reload their data.
 */
package com.rich.arrange.fragment.base;

import android.view.View;

import com.rich.arrange.R;
import com.rich.arrange.utils.PageForViewHelper;

/**
 *
 * 页面状态 Fragment ，提供页面状态管理操作
 *
 */
public abstract class BaseStateFragment extends BaseAnalyticsFragment {

	protected PageForViewHelper pageHelper;

	@Override
	public void initViews() {
        super.initViews();

		// The helper is built from the fragment's root view after super.initViews, so every
		// toShowPage* call must come after initViews.
		pageHelper = PageForViewHelper.getInstance(getView(), getPages());

		initViewLoadFailed();
    }

    /**
     * Subclasses can override these ids when their layout uses other page views.
     */
    protected int[] getPages() {
        return new int[] { R.id.content, R.id.loadFailed,
                R.id.loading, R.id.noData };
    }

	private void initViewLoadFailed() {

		View loadFailed = findViewById(R.id.loadFailed);
		// Both lookups are checked for null, so layouts without a failed page or reload button
		// simply get no listener.
		if (loadFailed != null) {
			View btnReLoad = loadFailed.findViewById(R.id.btnReLoad);
			if (btnReLoad != null) {
				btnReLoad.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						toRefreshView();
					}
				});
			}
		}
	}

	/**
	 * 子类重新刷新数据操作，注意处理网络监听
	 */
	@Override
	protected void toRefreshView() {
	}

	private void onClickRegister() {
	}

	protected void toShowPageContent() {
        pageHelper.showOnlyPage(R.id.content);
    }

	protected void toShowPageLoadFailed() {
		pageHelper.showOnlyPage(R.id.loadFailed);
    }

	protected void toShowPageLoading() {
        pageHelper.showOnlyPage(R.id.loading);
    }

	protected void toShowPageNoData() {
        pageHelper.showOnlyPage( R.id.noData);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
