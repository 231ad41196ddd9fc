/*
 * Decides whether a back press should exit: a press within 2000 ms of the last recorded press
 * returns true. Otherwise it shows a Snackbar prompt on the UI thread, records the time and
 * returns false. The timestamp is static, so all callers share it.
 */
package com.rich.arrange.utils;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;

import com.rich.arrange.R;
import com.rich.arrange.activity.base.AppContainer;

/**
 * 
 * 双击finish管理
 * 
 */
public class DoubleClickExitHelper {

	private static long lastClickTime = 0;
	private static final long DOUBLE_CLICK_EXIT_INTERVAL = 2000;

	/**
	 * The context must be an Activity, because the prompt path casts it.
	 */
	public static boolean exit(final Context context) {
		boolean isOnKeyBacking = false;
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime < DOUBLE_CLICK_EXIT_INTERVAL) {
			isOnKeyBacking = true;

		} else {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String text = "再按一次退出" + context.getResources().getString(R.string.app_name);
					Snackbar.make(AppContainer.DEFAULT.bind((Activity) context), text, Snackbar.LENGTH_SHORT).show();
				}
			});
			lastClickTime = currentTime;
		}
		return isOnKeyBacking;
	}
}
