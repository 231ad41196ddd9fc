/*
 * Makes the default failure handling show the stored exception's message as a toast on the given
 * context, posted through the shared handler.
 */
package com.rich.arrange.service;

import android.content.Context;
import android.text.TextUtils;

import com.rich.arrange.utils.AndroidUtils;

public abstract class BaseAsyncTaskShowException extends BaseAsyncTask {
    protected Context context;

    public BaseAsyncTaskShowException(Context context) {
        this.context = context;
    }

    /**
     * 执行失败，默认Toast异常信息
     */
    @Override
    protected void onFailed() {
        toShowToast(exception);
    }

    protected void toShowToast(Exception e) {
        // No toast is shown when there is no exception, as when doInBackground just returned
        // false, or when the message is null or empty.
        if (e != null) {
            String msg = e.getMessage();
            if (!TextUtils.isEmpty(msg)) {
                toShowToast(msg);
            }
        }
    }

    protected void toShowToast(final String msg) {
        postSafety(new Runnable() {
            @Override
            public void run() {
                AndroidUtils.showMsg(context, msg);
            }
        });
    }

}
