/*
 * Confirm-style dialog with message and tips text and cancel and confirm labels, all taken from
 * dialog_custom. Every constructor runs toInit, which requests the no-title feature before
 * setContentView, looks up the four text views and sizes the window. No click handlers are
 * attached here; callers reach the buttons through getTvCancel and getTvConfirm.
 */
package com.rich.arrange.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rich.arrange.R;

public class CustomDialog extends BaseDialog {

    TextView tvMessage, tvTips;
    TextView tvCancel,tvConfirm;

    public CustomDialog(Context context) {
        super(context, R.style.MaterialProgressDialog);
        toInit();
    }

    protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        toInit();
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        toInit();
    }

    public void setMessage(int msgRes){
        tvMessage.setText(msgRes);
    }

    public void setTips(int tipsRes){
        tvTips.setText(tipsRes);
    }

    public TextView getTvCancel() {
        return tvCancel;
    }

    public void setTvCancel(TextView tvCancel) {
        this.tvCancel = tvCancel;
    }

    public TextView getTvConfirm() {
        return tvConfirm;
    }

    public void setTvConfirm(TextView tvConfirm) {
        this.tvConfirm = tvConfirm;
    }

    private void toInit() {
        // Window features must be requested before content is set, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_custom);

        tvMessage = (TextView) findViewById(R.id.tv_msg);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvCancel = (TextView)findViewById(R.id.tv_cancel);
        tvConfirm  = (TextView)findViewById(R.id.tv_confirm);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 90% of the screen width in pixels; e.g. 1080 gives 972. Multiplying before
        // dividing keeps integer math from losing the fraction.
        lp.width = dm.widthPixels * 9 / 10;

        window.setAttributes(lp);

        // Touches outside the window do not dismiss the dialog.
        setCanceledOnTouchOutside(false);
    }

}
