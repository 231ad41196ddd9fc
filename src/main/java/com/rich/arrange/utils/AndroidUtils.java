/*
 * Static helpers used across the app: unit conversion, null-tolerant cleanup of tasks and dialogs,
 * a connectivity check, running Runnables on a Handler or the UI thread with their exceptions
 * caught, reading intent extras, device and version info, toasts and notifications. The guarded
 * helpers return quietly on null arguments instead of throwing. wrapSafety is the single wrapper
 * used by both posting helpers.
 */
package com.rich.arrange.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

/**
 * Android 相关的工具方法
 */
public class AndroidUtils {

    private static final String PLATFORM_NUM = "android";
    private static final String NOTIFICATION_CHANNEL_ID = "arrange_push";

    /**
     * dp 转 px, 四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds non-negative results to the nearest pixel. For
        // example, 20 dp at density 2.625 gives 52.5 + 0.5, which is 53.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 取消任务, task 可为 null
     */
    public static void cancelTask(AsyncTask<?, ?, ?> task) {
        // cancel(true) also interrupts the worker thread if the task is running. A task that is
        // already cancelled is left alone.
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }

    /**
     * 关闭对话框, dialog 可为 null
     */
    public static void clossDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetworkValid(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as no
        // connection.
        return info != null && info.isConnected();
    }

    /**
     * 通过 handler 执行 runnable, runnable 抛出的异常只打印不外抛
     */
    public static void postSafety(Handler handler, Runnable runnable) {
        if (handler != null && runnable != null) {
            // The runnable is wrapped, so an Exception it throws is printed instead of propagating
            // on the handler's thread.
            handler.post(wrapSafety(runnable));
        }
    }

    /**
     * 在 UI 线程执行 runnable; activity 为 null 或正在结束时不执行
     */
    public static void runOnUiThreadSafety(Activity activity, Runnable runnable) {
        // isFinishing is checked when the call is made, not when the runnable runs on the UI
        // thread.
        if (activity != null && !activity.isFinishing() && runnable != null) {
            activity.runOnUiThread(wrapSafety(runnable));
        }
    }

    private static Runnable wrapSafety(final Runnable runnable) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 获取 intent 中 key 对应的值, 不存在返回 null
     */
    public static Object getExtrasFromIntent(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        // getExtras is null when the intent has no extras; getFromBundle turns that into a null
        // result.
        return getFromBundle(intent.getExtras(), key);
    }

    /**
     * 获取 bundle 中 key 对应的值, 不存在返回 null
     */
    public static Object getFromBundle(Bundle bundle, String key) {
        if (bundle == null) {
            return null;
        }
        // The value comes back as Object, so the caller must cast it to the type that was stored.
        return bundle.get(key);
    }

    /**
     * 平台标识
     */
    public static String getPlatformNum() {
        return PLATFORM_NUM;
    }

    /**
     * 设备 id (ANDROID_ID)
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 当前应用的 versionCode, 取不到时返回 0
     */
    public static int getCurrentAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 当前应用的 versionName, 取不到时返回 ""
     */
    public static String getCurrentAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up the app's own package. NameNotFoundException is printed and turned into
            // null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 显示 toast
     */
    public static void showMsg(Context context, String msg) {
        // Toasts need a thread with a Looper, which in practice means calling this from the UI
        // thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 发送通知栏通知
     *
     * @param iconRes 小图标
     * @param title   标题
     * @param text    内容
     * @param ticker  状态栏滚动文字
     * @param intent  点击通知时的 intent
     * @param id      通知 id, 相同 id 会覆盖上一条
     */
    public static void notify(Context context, int iconRes, String title, String text, String ticker,
                              PendingIntent intent, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // setAutoCancel removes the notification once the user taps it.
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(iconRes)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build();
        if (Build.VERSION.SDK_INT >= 26) {
            // API 26+ 通知需要归属一个渠道, support 库的 Builder 不能设置渠道
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "消息",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // The channel is created on every call. Creating it again with the same id does not
            // add a second channel.
            manager.createNotificationChannel(channel);
            // recoverBuilder rebuilds a platform Builder from the finished notification, which is
            // the only way the channel id can be attached before building again.
            notification = Notification.Builder.recoverBuilder(context, notification)
                    .setChannelId(NOTIFICATION_CHANNEL_ID)
                    .build();
        }
        manager.notify(id, notification);
    }
}
