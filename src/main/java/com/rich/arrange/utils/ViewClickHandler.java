/*
 * Limits how often a view's click callback can fire. The handler registers itself as the view's
 * click listener and records the time of every click. It passes a click on only when at least
 * DEFAULT_DURATION milliseconds have gone by since the previous click, whether or not that earlier
 * click was passed on.
 */
package com.rich.arrange.utils;

import android.view.View;

public class ViewClickHandler implements View.OnClickListener {

	/**
	 * Starts at 0, so the first click always gets through.
	 */
	private long lastClickTime;
	private static final int DEFAULT_DURATION = 1000;
	private View view;
	// 点击回调
	private ViewClickCallback viewClickCall;

	/**
	 * Registers this handler on the view at once, so the view is wired up as soon as the handler
	 * is built.
	 */
	public ViewClickHandler(View view, ViewClickCallback cb) {
		this.view = view;
		this.view.setOnClickListener(this);
		this.viewClickCall = cb;
	}

	@Override
	public void onClick(View v) {
		long timeD = System.currentTimeMillis() - lastClickTime;
		// Updated on every click, including ones that are dropped. Clicks at 0, 600 and 1200 ms
		// pass only the first, because each gap is 600 ms.
		lastClickTime = System.currentTimeMillis();
		if (timeD >= DEFAULT_DURATION) {
			viewClickCall.onClick(v);
		}
	}

}
