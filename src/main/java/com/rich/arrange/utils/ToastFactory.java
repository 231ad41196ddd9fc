/*
 * Keeps one shared instance, created lazily, that reuses a single Toast, so a new message replaces
 * the current text instead of queuing another toast. showToast and showShortToast update the
 * existing toast's text and duration and pin it to the bottom with an offset from
 * CommonUtil.dip2px of 30. showTopToast builds a new centred toast and stores it in the shared
 * field, and later calls reuse it.
 */
package com.rich.arrange.utils;

import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.rich.arrange.AppContext;

/**
 * Toast显示工厂类，防止连续触发的toast出现延时太长的情况
 */
public class ToastFactory {
	private static ToastFactory instance = null;
	private TextView textView;
	private Toast toast = null;

	private ToastFactory() {
	}

	public static ToastFactory getInstance() {
		if (null == instance) {
			instance = new ToastFactory();
		}
		return instance;
	}

	public void showToast(String txt) {
		if (toast == null) {
			toast = Toast.makeText(AppContext.get(), txt,Toast.LENGTH_LONG);
		} else {
			toast.setText(txt);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.setGravity(Gravity.BOTTOM, 0, CommonUtil.dip2px(AppContext.get(), 30));
		toast.show();
	}

	public void showTopToast(String txt) {
		toast = Toast.makeText(AppContext.get(), txt,Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0,0);
		toast.show();
	}

	public void showShortToast(String txt) {
		if (toast == null) {
			toast = Toast.makeText(AppContext.get(), txt,Toast.LENGTH_SHORT);
		} else {
			toast.setText(txt);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.setGravity(Gravity.BOTTOM, 0, CommonUtil.dip2px(AppContext.get(), 30));
		toast.show();
	}

	/**
	 * Cancels only the toast stored last. Before any toast is shown, nothing happens.
	 */
	public void cancelToast() {
		if (toast != null){
			toast.cancel();
		}
	}

}
