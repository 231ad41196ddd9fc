/*
 * Gives a one-call way to attach the time-gated ViewClickHandler to a view, so that taps coming
 * quickly after one another reach the callback only once.
 */
package com.rich.arrange.utils;

import android.support.annotation.NonNull;
import android.view.View;

public class ViewUtil {

	public static void throttleFirst(@NonNull View view,
			@NonNull ViewClickCallback cb) {
		// The handler's constructor already sets itself as the listener, so the view ends up with
		// that same instance as its listener.
		view.setOnClickListener(new ViewClickHandler(view, cb));
	}

}
