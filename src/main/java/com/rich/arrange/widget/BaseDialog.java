/*
 * Dialog subclass that only passes each constructor through to Dialog, giving the app's own
 * dialogs a shared parent type.
 */
package com.rich.arrange.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Common parent of the app's own dialogs.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
