/*
 * Keeps track of running AsyncTasks so that a new task replaces the old one. executeTask keeps one
 * task per task class name in taskCache, and executeSingleTask keeps a single slot. onDestroy
 * cancels every tracked task.
 */
package com.rich.arrange.fragment.base;

import android.os.AsyncTask;

import com.rich.arrange.service.BaseAsyncTaskShowException;
import com.rich.arrange.utils.AndroidUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 *
 * Fragment 异步处理事件绑定
 */
public abstract class BaseTaskFragment extends BaseFragment {
	//普通任务处理
	protected HashMap<String, AsyncTask> taskCache = new HashMap<>();

	protected BaseAsyncTaskShowException singleTask;

	/**
	 *
	 * 执行具体任务
	 *
	 * @param newTask
	 *            将要执行的新任务
	 * @param params
	 *            执行参数
	 */
    protected <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> newTask, Params... params) {
		// The key is the task's runtime class name, so starting another task of the same class
		// cancels the previous one, while different anonymous classes are kept apart.
		String name = newTask.getClass().getName();
		AsyncTask oldTask = taskCache.get(name);
		AndroidUtils.cancelTask(oldTask);

		newTask.execute(params);

		taskCache.put(name, newTask);
	}

	protected void toClearAllTasks() {
		AndroidUtils.cancelTask(singleTask);


		Set<Map.Entry<String, AsyncTask>> entrySet = taskCache.entrySet();
		for (Map.Entry<String, AsyncTask> entry : entrySet) {

			AndroidUtils.cancelTask(entry.getValue());

		}
		taskCache.clear();
	}

	protected void executeSingleTask(BaseAsyncTaskShowException task) {

		// The previous task is cancelled before the new one starts, and only the newest is kept
		// for toClearAllTasks.
		AndroidUtils.cancelTask(singleTask); //取消上一个

		task.execute();

		singleTask = task;
	}

	@Override
	public void onDestroy() {
		toClearAllTasks();
		super.onDestroy();
	}
}
