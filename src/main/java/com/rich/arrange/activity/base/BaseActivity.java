/*
 * Provides a common base for the app's screens. onCreate runs in a fixed order: it creates
 * analytics and reads extras, sets the status bar and the optional layout, binds ButterKnife, and
 * registers an exit receiver that onDestroy unregisters. A Bundle cache is saved and restored with
 * the instance state, and subclasses can put intent extras into it. Background work goes through
 * singleTask and taskCache, which onDestroy cancels. There are helpers for progress dialogs,
 * toasts, snackbars and the keyboard, each run on the UI thread. userLogout ties these together to
 * sign out and return to login.
 */
package com.rich.arrange.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.rich.arrange.AppContext;
import com.rich.arrange.R;
import com.rich.arrange.activity.LoginActivity;
import com.rich.arrange.analytics.RichAnalytics;
import com.rich.arrange.manage.UserServerManager;
import com.rich.arrange.manage.UserSpManager;
import com.rich.arrange.model.UserModel;
import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.utils.AndroidUtils;
import com.rich.arrange.utils.AssertUtils;
import com.rich.arrange.utils.Constants;
import com.rich.arrange.widget.MaterialProgressDialog;
import com.rich.arrange.widget.SimpleProgressDialog;

import in.srain.cube.app.CubeFragmentActivity;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class BaseActivity extends CubeFragmentActivity {

	/**
	 * Shared by every instance. postSafety posts runnables to it.
	 */
	protected static Handler mHanlder = new Handler();

	protected Bundle cacheData;
	protected Dialog progressDialog;
	protected HashMap<String, AsyncTask> taskCache = new HashMap<String, AsyncTask>();
	protected BaseAsyncTaskShowException singleTask;
	private BaseAsyncTaskShowException logoutTask;

	protected ViewGroup container;
	protected RichAnalytics fddAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so that the analytics object exists before the first
		// lifecycle callback that uses it. The user id is read at this point, so it is null when
		// nobody is signed in.
		initInject();
		initExtras();
		super.onCreate(savedInstanceState);
		initKitkatStatusBar();
		Integer layoutId = getLayoutId();
		if (null != layoutId) {
			setContentView(layoutId);
		}
		// Binds after setContentView, so that the annotated views can be found in the layout.
		ButterKnife.bind(this);
		initViews();
		afterViews();
		registerReceiver();
	}

	protected class BaseModel implements Serializable {

		private static final long serialVersionUID = 1L;

	}

	protected void registerReceiver() {
		IntentFilter filter  = new IntentFilter();
		filter.addAction(Constants.FILTER_EXIT);
		registerReceiver(broadcastReceiver, filter);
	}

	protected void killCurrentActivity() {
		finish();
	}

	/**
	 * Finishes this screen when the exit broadcast arrives. Every subclass registers it in
	 * onCreate, so a single userLogout broadcast closes all open BaseActivity screens.
	 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Constants.FILTER_EXIT == intent.getAction()) {
				//结束Activity
				killCurrentActivity();
			}
		}
	};

	protected void initKitkatStatusBar() {
		// Applies only on KitKat, where the status bar can be made translucent but not coloured. A
		// primary_dark tint view is then drawn behind it.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
			localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.primary_dark);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Subclasses return true from defaultFinish to keep the system exit animation. Otherwise
		// the screen slides out to the right.
		if (!defaultFinish()) {
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	protected boolean defaultFinish() {
		return false;
	}

	protected void afterViews() {
		//nothing
	}

	protected void closeProgressDialog() {
		AndroidUtils.clossDialog(progressDialog);
	}

	protected Activity getActivity() {
		return this;
	}

	protected Bundle getCacheData() {
		// Created lazily, so callers never get null, even before any state has been restored.
		if (cacheData == null) {
			cacheData = new Bundle();
		}
		return cacheData;
	}

	public void setCacheData(Bundle cacheData) {
		this.cacheData = cacheData;
	}

	/**
	 * 获取intent中传递的参数值
	 * @param key intent对象中的键
	 * @return 返回与key对应的值, 不存在则会返回NULL
	 */
	@SuppressWarnings("unchecked")
	protected <T> T getExtras(String key) {
		return (T) AndroidUtils.getExtrasFromIntent(getIntent(), key);
	}

	/**
	 * 获取布局的id
	 * @return 返回null代表没有布局
	 */
	protected Integer getLayoutId() {
		return null;
	}

	/**
	 * 获取一个加载dialog
	 */
	protected Dialog getSimpleProgressDialog() {
		return new SimpleProgressDialog(getActivity());
	}


	/**
	 * 显示对话框
	 */
	protected Dialog getProgressDialog(String msg) {
		MaterialProgressDialog progressDialog = new MaterialProgressDialog(getActivity());
		progressDialog.setMessage(msg);
		return progressDialog;
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T getView(int resId) {
		T view = (T) findViewById(resId);
		AssertUtils.notNull(view, "找不到id对应的view.");
		return view;
	}

	protected void initExtras() {
		//		nothing
	}

	protected void initInject() {
		fddAnalytics = new RichAnalytics(this, AndroidUtils.getPlatformNum(),
				AndroidUtils.getDeviceId(getActivity()), getUserServerId());
	}

	/**
	 * 获取应用级别的全局变量
	 */
	public AppContext getAppContext() {
		return (AppContext) getApplicationContext();
	}

	/**
	 * 获取用户id信息
	 */
	public Long getUserServerId() {
		Long userServerId = null;
		try {
			userServerId = getAppContext().getUserServerId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userServerId;
	}

	/**
	 * 获取session信息
	 */
	public String getSessionKey() {
		String token = null;
		try {
			token = getAppContext().getCurrentUser().getToken();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return token;
	}

	protected void initViews() {
		container = AppContainer.DEFAULT.bind(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Replaces the cache with the whole restored bundle, so keys written by setCache come back
		// after the activity is recreated.
		setCacheData(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Cache entries are copied into outState before super saves its own state.
		outState.putAll(getCacheData());
		super.onSaveInstanceState(outState);
	}

	/**
	 * When the network is down this shows a toast and drops the runnable. Otherwise the runnable
	 * is posted on the shared handler.
	 */
	protected void postNetworkSafety(Runnable runnable) {
		if (toCheckNetwork()) {
			postSafety(runnable);
		}
	}

	protected void postSafety(Runnable runnable) {
		AndroidUtils.postSafety(mHanlder, runnable);
	}

	protected boolean toCheckNetwork() {
		if (!AndroidUtils.isNetworkValid(getActivity())) {
			showToast("当前网络不可用");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 显示简单的加载dialog
	 */
	protected void toShowSimpleProgressMsg() {
		postSafety(new Runnable() {

			@Override
			public void run() {
				// Builds a new dialog only when none is showing, so repeated calls do not stack
				// dialogs.
				if (progressDialog == null || !progressDialog.isShowing()) {
					progressDialog = getSimpleProgressDialog();
					progressDialog.show();
				}
			}
		});
	}


	/**
	 * 显示加载信息
	 */
	protected void toShowProgressMsg(final String msg) {
		postSafety(new Runnable() {

			@Override
			public void run() {
				if (progressDialog == null || !progressDialog.isShowing()) {
					progressDialog = getProgressDialog(msg);
					progressDialog.show();
				} else {
					// When a dialog is already showing, only its text is updated. A ProgressDialog
					// is set directly. Any other dialog type is sent a public setMessage(String)
					// by reflection, and a failure is printed and ignored, leaving the old text.
					if (progressDialog instanceof ProgressDialog) {
						((ProgressDialog) progressDialog).setMessage(msg);
					} else {
						try {
							Method method = progressDialog.getClass().getMethod("setMessage", String.class);
							method.invoke(progressDialog, msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	public void runOnUiThreadSafety(Runnable runnable) {
		AndroidUtils.runOnUiThreadSafety(getActivity(), runnable);
	}

	/**
	 * 执行单例任务(任务里面不能做修改界面方面的操作,否则请在onPostExecute()方法中实现)
	 */
	protected void executeSingleTask(BaseAsyncTaskShowException task) {
		// Cancels the previous single task before starting the new one, so at most one task
		// started here runs at a time.
		AndroidUtils.cancelTask(singleTask);
		task.execute();
		this.singleTask = task;
	}

	@Override
	protected void onDestroy() {
		// Cancels the running tasks and unregisters the exit receiver before super.onDestroy.
		toClearAllTasks();
		ButterKnife.unbind(this);
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	protected void toClearAllTasks() {
		AndroidUtils.cancelTask(singleTask);
		// Cancels every task stored in taskCache, then empties the map so no entry outlives the
		// screen.
		Set<Map.Entry<String, AsyncTask>> entrySet = taskCache.entrySet();
		Iterator<Map.Entry<String, AsyncTask>> iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, AsyncTask> entry = iterator.next();
			AndroidUtils.cancelTask(entry.getValue());
		}
		taskCache.clear();
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findViewByIdExist(int resId) {
		T view = (T) findViewById(resId);
		AssertUtils.notNull(view, "找不到id对应的view.");
		return view;
	}

	/**
	 * Copies an intent extra into the saved cache, but only when it is Serializable, which the
	 * cache Bundle requires. Other values are skipped.
	 */
	protected void setExtrasCache(String key) {
		Object value = getExtras(key);
		if (value instanceof Serializable) {
			setCache(key, (Serializable) value);
		}
	}

	public void setCache(String key, Serializable value) {
		getCacheData().putSerializable(key, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T getCache(String key) {
		return (T) AndroidUtils.getFromBundle(getCacheData(), key);
	}

	protected void toCloseProgressMsg() {
		runOnUiThreadSafety(new Runnable() {

			@Override
			public void run() {
				closeProgressDialog();
			}
		});
	}

	protected void showToast(@StringRes final int resId) {
		runOnUiThreadSafety(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getAppContext(), resId, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	protected void showToast(@NonNull final CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			runOnUiThreadSafety(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getAppContext(), text,
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public void showSnack(@StringRes int content) {
		showSnack(content, 0, null);
	}

	public void showSnack(@NonNull CharSequence content) {
		showSnack(content, "", null);
	}

	private boolean checkContainerNull() {
		return null == container;
	}

	protected void showSnack(@StringRes final int content, @StringRes final int action, final View.OnClickListener onClickListener) {
		// Does nothing until initViews has set container. An action resource of 0 or a null
		// listener shows the snackbar with no action button.
		if (!checkContainerNull()) {
			runOnUiThreadSafety(new Runnable() {
				@Override
				public void run() {
					Snackbar snackbar = Snackbar.make(container, content, Snackbar
							.LENGTH_SHORT);
					if (null != onClickListener && 0 != action) {
						snackbar.setAction(action, onClickListener);
					}
					snackbar.show();
				}
			});
		}
	}

	protected void showSnack(@NonNull final CharSequence content, final String action, final
	View.OnClickListener onClickListener) {
		// Does nothing until initViews has set container. An empty action text or a null listener
		// shows the snackbar with no action button.
		if (!checkContainerNull()) {
			runOnUiThreadSafety(new Runnable() {
				@Override
				public void run() {
					Snackbar snackbar = Snackbar.make(container, content, Snackbar
							.LENGTH_SHORT);
					if (null != onClickListener && !TextUtils.isEmpty(action)) {
						snackbar.setAction(action, onClickListener);
					}
					snackbar.show();
				}
			});
		}
	}

	protected void hideKeyboard() {
		runOnUiThreadSafety(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				View current = getCurrentFocus();
				// With nothing focused, a new View is used so that the call still has a view to
				// pass.
				if (current == null) {
					current = new View(getActivity());
				}
				imm.hideSoftInputFromWindow(current.getWindowToken(), 0);
			}
		});
	}

	protected void showKeyboard() {
		runOnUiThreadSafety(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				View current = getCurrentFocus();
				if (current == null) {
					current = new View(getActivity());
				}
				imm.showSoftInput(current, 0);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// fddAnalytics is set in initInject, which onCreate always calls first, so these lifecycle
		// calls have an object to use.
		fddAnalytics.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		fddAnalytics.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		fddAnalytics.onPageStart(this);
	}

	protected void debug(String msg, Object... args) {
		Logger.t("UI").d(msg, args);
	}

	protected void debug(String msg) {
		Logger.t("UI").d(msg);
	}

	public boolean isLogined() {
		return getCurrentUser() != null;
	}

	public UserModel getCurrentUser() {
		return getAppContext().getCurrentUser();
	}

	@Override
	protected String getCloseWarning() {
		return null;
	}

	@Override
	protected int getFragmentContainerId() {
		return 0;
	}

	/**
	 * 退出系统并调回登录界面
	 */
	public void userLogout() {
		// The order matters. The logout request is posted first, with the user id and session read
		// before the stored user is cleared. The broadcast then finishes every BaseActivity, the
		// stored user is cleared, and login opens with 1 before this one finishes.
		logout();
		Intent intent = new Intent();
		intent.setAction(Constants.FILTER_EXIT);
		getActivity().sendBroadcast(intent);
		UserSpManager.getInstance(getActivity()).cleanUser();
		LoginActivity.toHere(getActivity(), LoginActivity.FROM_OTHER, null);
		getActivity().finish();
	}

	/**
	 * 登出
	 */
	protected void logout() {
		// The user id and token are read now, on the calling thread, so the request uses them even
		// after userLogout clears the stored user. If the network is unavailable the request is
		// not sent, and only a toast is shown.
		hideKeyboard();
		final long userId = getUserServerId();
		final String session = getSessionKey();
		postNetworkSafety(new Runnable() {
			@Override
			public void run() {
				logoutTask = new BaseAsyncTaskShowException(getActivity()) {
					@Override
					protected boolean doInBackground() throws Exception {
						return UserServerManager.getInstance(context)
								.logout(userId, session);
					}

					@Override
					protected void onSuccess() {

					}

					@Override
					protected void onPreExecute() {

					}

					@Override
					protected void onFinished() {
						// Closes any progress dialog whether the request succeeded or failed.
						toCloseProgressMsg();
					}
				};
				logoutTask.execute();
			}
		});
	}
}
