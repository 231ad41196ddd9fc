/*
 * Loading dialog that shows a progress bar and a message from material_progress_dialog, built by
 * toInit in every constructor. The window is made translucent, four fifths of the screen wide and
 * a fixed height taken from a dimension resource. Touches outside the window do not dismiss it.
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

public class MaterialProgressDialog extends BaseDialog {

    ProgressBar pbLoading;
    TextView tvMessage;

    public MaterialProgressDialog(Context context) {
        super(context, R.style.MaterialProgressDialog);
        toInit();
    }

    protected MaterialProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        toInit();
    }

    public MaterialProgressDialog(Context context, int theme) {
        super(context, theme);
        toInit();
    }

    public void setMessage(CharSequence message){
        tvMessage.setText(message);
    }

    public void setMessage(int id){
        tvMessage.setText(id);
    }

    private void toInit() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.material_progress_dialog);

        // Uses the platform's progress and message ids, so the layout must declare those ids or
        // setMessage hits null.
        pbLoading = (ProgressBar) findViewById(android.R.id.progress);
        tvMessage = (TextView) findViewById(android.R.id.message);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Alpha 0.7 applies to the whole window, so the bar and the text are partly see-through as
        // well.
        lp.alpha = 0.7f;
        // E.g. a screen 1080 pixels wide gives 864.
        lp.width = dm.widthPixels * 4 / 5;
        lp.height = getContext().getResources().getDimensionPixelSize(R.dimen.material_progress_dialog_height);

        window.setAttributes(lp);

        setCanceledOnTouchOutside(false);
    }

}
