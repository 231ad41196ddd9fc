/*
 * Shows the app's common dialogs: a message box with confirm and cancel buttons, a dial
 * confirmation built on top of it, and date and time pickers from the material date-time picker
 * library. The pickers start on the current date or time, and they report a pick through the
 * library's listener interface that the callback extends. A cancel or dismiss goes through
 * PickerClosed to the same callback. Each picker is shown as a fragment of the given Activity
 * under a fixed tag.
 */
package com.rich.arrange.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

/**
 * 常用对话框
 */
public class DialogUtils {

    /**
     * Fragment tags for the pickers shown in showDatePickerDialog and showTimePickerDialog.
     */
    private static final String TAG_DATE_PICKER = "DatePickerDialog";
    private static final String TAG_TIME_PICKER = "TimePickerDialog";

    /**
     * 确定/取消 对话框
     */
    public interface DialogListener {
        void onClickPositiveBtn();

        void onClickNegativeBtn();
    }

    /**
     * 选择对话框取消/关闭回调
     */
    public interface PickListener {
        void onCancel();

        void onDismiss();
    }

    /**
     * 日期选择回调, monthOfYear 从 0 开始
     */
    public interface DatePickListener extends DatePickerDialog.OnDateSetListener, PickListener {
    }

    /**
     * 时间选择回调 (24 小时制)
     */
    public interface TimePickListener extends TimePickerDialog.OnTimeSetListener, PickListener {
    }

    /**
     * Resolves the string resource against the activity and then delegates, so both overloads show
     * the same dialog.
     */
    public static void showDefaultMessageDialog(Activity activity, @StringRes int msg, DialogListener listener) {
        showDefaultMessageDialog(activity, activity.getString(msg), listener);
    }

    /**
     * 显示带 确定/取消 按钮的消息对话框
     */
    public static void showDefaultMessageDialog(Activity activity, String msg, final DialogListener listener) {
        // Both buttons close the dialog themselves, because AlertDialog dismisses on any button
        // click. The listener only adds work on top of that, and a null listener leaves a dialog
        // that just closes.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClickPositiveBtn();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClickNegativeBtn();
                        }
                    }
                })
                .show();
    }

    /**
     * 确认后打开拨号界面 (不直接拨出, 无需 CALL_PHONE 权限)
     */
    public static void showConfirmToCallDialog(final Activity activity, final String phone) {
        // The phone string goes into both the message and the tel: URI without any change. The
        // negative callback is left empty because closing the dialog is all that cancel has to do.
        showDefaultMessageDialog(activity, "确定拨打电话 " + phone + " ?", new DialogListener() {
            @Override
            public void onClickPositiveBtn() {
                // ACTION_DIAL opens the dialer with the number filled in, and the user still has
                // to press call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                activity.startActivity(intent);
            }

            @Override
            public void onClickNegativeBtn() {
            }
        });
    }

    /**
     * 日期选择对话框, 默认选中今天
     */
    public static void showDatePickerDialog(Activity activity, String title, final DatePickListener listener) {
        // Calendar.MONTH is 0-based, which is the month base that the library's newInstance
        // expects, so "now" is passed on without any shift.
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = DatePickerDialog.newInstance(listener,
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        // A single PickerClosed serves as both the cancel and the dismiss listener. The listener
        // must not be null, because PickerClosed calls it without a check.
        PickerClosed closed = new PickerClosed(listener);
        dialog.setOnCancelListener(closed);
        dialog.setOnDismissListener(closed);
        dialog.show(activity.getFragmentManager(), TAG_DATE_PICKER);
    }

    /**
     * 时间选择对话框 (24 小时制), 默认选中当前时间
     */
    public static void showTimePickerDialog(Activity activity, String title, final TimePickListener listener) {
        Calendar now = Calendar.getInstance();
        // The final true selects 24-hour mode, and HOUR_OF_DAY supplies an hour from 0 to 23 to
        // match.
        TimePickerDialog dialog = TimePickerDialog.newInstance(listener,
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        dialog.setTitle(title);
        PickerClosed closed = new PickerClosed(listener);
        dialog.setOnCancelListener(closed);
        dialog.setOnDismissListener(closed);
        dialog.show(activity.getFragmentManager(), TAG_TIME_PICKER);
    }

    /**
     * 把选择对话框的取消/关闭转给回调
     */
    private static class PickerClosed implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
        /**
         * Set once from the show methods. It is never null in practice, because the show methods
         * dereference it indirectly when the dialog closes.
         */
        private final PickListener listener;

        PickerClosed(PickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            listener.onCancel();
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            listener.onDismiss();
        }
    }
}
