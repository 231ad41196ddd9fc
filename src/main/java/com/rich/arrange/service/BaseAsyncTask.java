/*
 * Runs a subclass's doInBackground off the main thread and turns its outcome into a Boolean,
 * keeping any thrown exception in the exception field. When the task completes, onPostExecute
 * posts a runnable through a static Handler that calls onFinished and then exactly one of
 * onSuccess or onFailed, so subclasses always see cleanup before the result callback.
 */
package com.rich.arrange.service;

import android.os.AsyncTask;
import android.os.Handler;

import com.rich.arrange.utils.AndroidUtils;

/**
 * 升级版 AsyncTask
 */
public abstract class BaseAsyncTask extends AsyncTask<Void, Void, Boolean> {
    private static Handler handler = new Handler();

    protected Exception exception;

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            return doInBackground();
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
            return false;
        }
    }

    protected abstract boolean doInBackground() throws Exception;

    /**
     * 执行结束
     */
    protected void onFinished() {
    }

    /**
     * 通常这里分发事件，子类再复写onFailed() onSuccess()
     *
     * @param result
     */
    @Override
    protected void onPostExecute(final Boolean result) {
        postSafety(new Runnable(){
            @Override
            public void run(){
                onFinished();
                if (result) {
                    onSuccess();
                } else {
                    onFailed();
                }
            }
        });
    }

    /**
     * 执行成功，子类复写
     */
    protected abstract void onSuccess();

    /**
     * 执行失败，子类复写
     */
    protected abstract void onFailed();

    protected void postSafety(Runnable runnable) {
        AndroidUtils.postSafety(handler, runnable);
    }
}
