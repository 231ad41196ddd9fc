/*
 * Adds an analytics client, built in initViews from the platform number, device id and user server
 * id, and forwards page events to it; onEventInPage needs initViews to have run.
 */
package com.rich.arrange.fragment.base;

import com.rich.arrange.analytics.RichAnalytics;
import com.rich.arrange.utils.AndroidUtils;

public abstract class BaseAnalyticsFragment extends BaseManagerFragment {
	protected RichAnalytics fddAnalytics;
	@Override
	protected void initViews() {
		super.initViews();
		fddAnalytics = new RichAnalytics(getActivity(), AndroidUtils.getPlatformNum(), AndroidUtils.getDeviceId(getActivity()), getUserServerId());
	}

	protected void onEventInPage(String event, String page) {
		fddAnalytics.onEventInPage(event, page);
	}
}
