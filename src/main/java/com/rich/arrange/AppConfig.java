/*
 * Prepares each process when the application starts. It configures the logger and initializes the
 * Baidu map SDK in every process. In the main process or the Rong push process, it also
 * initializes Rong IM and registers a push listener. That listener turns a push into a system
 * notification whose tap opens the main screen or the conversation screen, carrying the sender's
 * user data. getCurProcessName lets onCreate tell the processes apart by matching the current pid.
 */
package com.rich.arrange;

import android.app.ActivityManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.rich.arrange.activity.ConversationActivity;
import com.rich.arrange.activity.MainActivity;
import com.rich.arrange.manage.UserSpManager;
import com.rich.arrange.utils.AndroidUtils;
import com.rich.arrange.vo.UserVo;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.notification.PushNotificationMessage;

public class AppConfig extends Application {
    public static final String TAG_UI = "UI";
    private static final String LOG_TAG = "RICH-LOG";

    @Override
    public void onCreate() {
        super.onCreate();
        initLogger();
        SDKInitializer.initialize(this);
        // The main process is the one named after the package. If the pid is not found, the name
        // is null, both equals checks fail and Rong IM stays uninitialized in that process.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext())) ||
                "io.rong.push".equals(getCurProcessName(getApplicationContext()))) {
            RongIM.init(this);
            RongIM.setOnReceivePushMessageListener(new MyReceivePushMessageListener());
        }
    }

    /**
     * Returns true for a push with a non-empty target id once its notification is shown, and false
     * otherwise.
     */
    private class MyReceivePushMessageListener implements RongIMClient.OnReceivePushMessageListener{

        @Override
        public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
            if (!TextUtils.isEmpty(pushNotificationMessage.getTargetId())){
                UserVo vo = new UserVo();
                try {
                    // A non-numeric target id makes Long.valueOf throw NumberFormatException. The
                    // catch below ends the handling, leaving the push unhandled.
                    vo.uid = Long.valueOf(pushNotificationMessage.getTargetId());
                    vo.truename = pushNotificationMessage.getTargetUserName();
                    vo.targetId = pushNotificationMessage.getTargetId();
                    String title = pushNotificationMessage.getPushTitle();
                    // An empty push title falls back to the sender name taken from the push.
                    if (TextUtils.isEmpty(title)){
                        title = vo.truename;
                    }
                    Intent i = new Intent();
                    i.putExtra("user",vo);
                    // Goes through MainActivity when the stored flag says it is not alive,
                    // otherwise straight to ConversationActivity; either way the user extra
                    // carries the target.
                    if (!UserSpManager.getInstance(getApplicationContext()).isMainActivityAlive()){
                        i.setClass(getApplicationContext(),MainActivity.class);
                    }else {
                        i.setClass(getApplicationContext(),ConversationActivity.class);
                    }
                    // Required because the activity is started from the application context rather
                    // than from an activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // With request code 0 and FLAG_UPDATE_CURRENT, a later push whose intent
                    // targets the same activity reuses this PendingIntent and replaces its extras
                    // instead of creating a second one.
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),0,i,PendingIntent.FLAG_UPDATE_CURRENT);
                    AndroidUtils.notify(getApplicationContext(), R.mipmap.app_icon,title,pushNotificationMessage.getPushContent(),pushNotificationMessage.getPushContent(),pendingIntent, 123);

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }else {
                return false;
            }
        }
    }

    public static String getCurProcessName(Context context) {
        // Scans the running processes for this pid and returns that process's name, or null when
        // none matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files so classes outside the main dex can load; this runs
        // before onCreate.
        MultiDex.install(this);
    }

    private void initLogger() {
        // LogLevel.NONE turns all Logger output off; thread info and method stack lines are hidden
        // as well.
        Logger
                .init(LOG_TAG)
                .hideThreadInfo()
                .setMethodCount(0)
                .setLogLevel(LogLevel.NONE);
    }
}
