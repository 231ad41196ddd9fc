/*
 * Adds a progress dialog and a success toast around the background task, both driven by an
 * optional action text. When that text is non-empty, onPreExecute shows a dialog with the text
 * prefixed by 正在, and onSuccess toasts it with 成功 appended. Without it neither appears, and only
 * failure messages are toasted by the parent. The dialog is closed in onFinished, before the
 * success or failure callback, and also on cancel.
 */
package com.rich.arrange.service;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.rich.arrange.utils.AndroidUtils;

/**
 * BaseAsyncTask 的基础上加入了对话框的支持
 * 如果需要执行成功的消息，构造函数需要传入操作文字（参考：设置闹钟）
 */
public abstract class BaseAsyncTaskWithDialog extends BaseAsyncTaskShowException {
    /**
     * Holds the dialog last shown; toShowProgressMsg replaces it whenever it is null or no longer
     * showing.
     */
    protected Dialog progressDialog;

    private String actionMsg;

    public BaseAsyncTaskWithDialog(Context context) {
        super(context);
    }

    public BaseAsyncTaskWithDialog(Context context, String actionMsg) {
        super(context);
        this.actionMsg=actionMsg;
    }

    private void closeProgressDialog() {
        debug("clossProgressDialog");
        AndroidUtils.clossDialog(progressDialog);
    }

    protected void debug(String msg) {
    }

    private String getActionMsg() {
        return "正在"+actionMsg;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Subclasses may override this to return a custom dialog; later text updates then go through a
     * reflective setMessage(String) call.
     */
    protected Dialog getProgressDialog(String message) {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);
        return progressDialog;
    }

    private String getSuccessMsg() {
        return actionMsg+ "成功";
    }

    private boolean isMsgExist() {
        return !TextUtils.isEmpty(actionMsg);
    }

    @Override
    protected void onCancelled() {
        debug("onCancelled");
        closeProgressDialog();
        super.onCancelled();
    }

    @Override
    protected void onFinished() {
        debug("onFinished");
        closeProgressDialog();
        super.onFinished();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        toShowActionMsg();
    }

    @Override
    protected void onSuccess() {
        toShowSuccessMsg();
    }

    private void toShowActionMsg() {
        if (isMsgExist()) {
            toShowProgressMsg(getActionMsg());
        }
    }

    protected void toShowProgressMsg(String actionMsgStr) {
        debug("toShowProgressMsg");
        final String msg = actionMsgStr;
        postSafety(new Runnable() {
            @Override
            public void run() {
                // A dialog that exists but is hidden is discarded and a new one is built, not
                // reshown.
                if (progressDialog == null || !progressDialog.isShowing()) {//如果还没有显示
                    progressDialog = getProgressDialog(msg);
                    progressDialog.show();
                } else {
                    if (progressDialog instanceof ProgressDialog) {
                        ((ProgressDialog) progressDialog).setMessage(msg);
                    } else {
                        // 自定义progressDialog
                        try {
                            // A custom dialog without a public setMessage(String) keeps its old
                            // text; the reflection error is only printed.
                            progressDialog.getClass().getMethod("setMessage", String.class).invoke(progressDialog, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void toShowSuccessMsg() {
        if (isMsgExist()) {
            toShowToast(getSuccessMsg());
        }
    }
}
