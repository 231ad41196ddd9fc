// Stand-in for the Umeng update SDK's UmengUpdateAgent, written from this app's calls. There is no
// update server here: the check answers "no update" unless setAvailableUpdate gave one, and a
// download always fails.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {

    private static final int STATUS_UPDATE = 0;
    private static final int STATUS_NO_UPDATE = 1;
    private static final int DOWNLOAD_FAILED = 0;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static boolean updateAutoPopup = true;
    private static UmengUpdateListener updateListener;
    private static UmengDownloadListener downloadListener;
    private static UpdateResponse availableUpdate;

    /**
     * Makes the next checks find this update; null means there is none.
     */
    public static synchronized void setAvailableUpdate(UpdateResponse response) {
        availableUpdate = response;
    }

    /**
     * Kept only: this stand-in shows no dialog of its own, the listener is always told.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * Tells the listener set at the time of this call, on the main thread.
     */
    public static void update(Context context) {
        final UmengUpdateListener listener = updateListener;
        final UpdateResponse response;
        synchronized (UmengUpdateAgent.class) {
            response = availableUpdate;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(response != null ? STATUS_UPDATE : STATUS_NO_UPDATE,
                            response);
                }
            }
        });
    }

    /**
     * The downloaded package for this update, or null when it was not downloaded.
     */
    public static File downloadedFile(Context context, UpdateResponse response) {
        File file = packageFile(context, response);
        return file.exists() ? file : null;
    }

    /**
     * There is no server to download from: the download listener is told that the download started
     * and then that it failed.
     */
    public static void startDownload(final Context context, final UpdateResponse response) {
        final UmengDownloadListener listener = downloadListener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnDownloadStart();
                    listener.OnDownloadEnd(DOWNLOAD_FAILED, packageFile(context, response).getPath());
                }
            }
        });
    }

    /**
     * Installing packages is not possible here.
     */
    public static void startInstall(Context context, File file) {
    }

    private static File packageFile(Context context, UpdateResponse response) {
        String version = response != null && response.version != null ? response.version : "latest";
        return new File(context.getCacheDir(), "update-" + version + ".apk");
    }
}
