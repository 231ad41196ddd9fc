/*
 * A small loading dialog without a title. It uses the default_progress_dialog layout in a window
 * that is 70% opaque and sized to a square one third of the screen width. Every constructor ends
 * in toInit, so each instance gets the same window setup and cannot be dismissed by touching
 * outside it.
 */
package com.rich.arrange.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rich.arrange.R;

/**
 * 默认载入对话框<br/>
 * 
 */
public class SimpleProgressDialog extends BaseDialog {

	ProgressBar pbLoading;
	TextView tvMessage;

	protected SimpleProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		toInit();
	}

	public SimpleProgressDialog(Context context) {
		super(context, R.style.MaterialProgressDialog);
		toInit();
	}

	public SimpleProgressDialog(Context context, int theme){

		super(context, theme);
		toInit();

	}

	private void toInit() {
		// The no-title feature must be requested before setContentView; Android throws if a
		// feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.default_progress_dialog);
		pbLoading = (ProgressBar) findViewById(android.R.id.progress);

		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 透明度
		lp.alpha = 0.7f;
		// 宽
		lp.width = dm.widthPixels / 3;
		// 高
		lp.height = dm.widthPixels / 3;

		dialogWindow.setAttributes(lp);
		setCanceledOnTouchOutside(false);
	}
	
}
