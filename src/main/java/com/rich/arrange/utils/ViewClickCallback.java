/*
 * A callback with one method, which receives the view that was clicked.
 */
package com.rich.arrange.utils;

import android.view.View;

/**
 *  View点击的回调
 *
 */
public interface ViewClickCallback {

	void onClick(View target);

}
