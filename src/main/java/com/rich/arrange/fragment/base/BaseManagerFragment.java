/*
 * Owns one progress dialog per fragment and shows, updates or closes it on the UI thread.
 * toShowProgressMsg updates the message when a dialog is already showing, and otherwise creates a
 * new one through getProgressDialog. A ProgressDialog gets its message directly; any other Dialog
 * type is updated by calling a public setMessage(String) found by reflection, and a failure is
 * printed and ignored. toShowSimpleProgressMsg opens a message-less dialog only when none is
 * showing, and toCloseProgressMsg closes the current one through AndroidUtils.
 */
package com.rich.arrange.fragment.base;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.rich.arrange.utils.AndroidUtils;
import com.rich.arrange.widget.MaterialProgressDialog;
import com.rich.arrange.widget.SimpleProgressDialog;

import java.lang.reflect.Method;

public abstract class BaseManagerFragment extends BaseTaskFragment {

    /**
     * The single dialog shared by all the show and close helpers; a new show replaces the
     * reference only when no dialog is showing.
     */
    protected Dialog progressDialog;

    private void clossProgressDialog() {
        AndroidUtils.clossDialog(progressDialog);
    }

    public void toCloseProgressMsg() {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                clossProgressDialog();
            }
        });
    }

    public void toShowProgressMsg(final String msg) {

        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    if (progressDialog instanceof ProgressDialog) {
                        ((ProgressDialog) progressDialog).setMessage(msg);
                    } else {
                        try {
                            // getMethod finds only public methods, including inherited ones, whose
                            // parameter is exactly String; a missing or failing method is caught
                            // and printed, and the old message stays.
                            Method method = progressDialog.getClass().getMethod("setMessage", String.class);
                            method.invoke(progressDialog, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    progressDialog = getProgressDialog(msg);
                    progressDialog.show();
                }
            }
        });
    }

    protected Dialog getProgressDialog(String msg) {
        MaterialProgressDialog progressDialog = new MaterialProgressDialog(getActivity());
        progressDialog.setMessage(msg);
        return progressDialog;
    }

    protected void toShowSimpleProgressMsg() {

        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                // When a dialog is already showing, whatever its kind, it is kept and nothing new
                // is created.
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = getSimpleProgressDialog();
                    progressDialog.show();
                }
            }
        });
    }

    protected Dialog getSimpleProgressDialog() {
        return new SimpleProgressDialog(getActivity());
    }

}
