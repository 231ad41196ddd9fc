// Stand-in for the Umeng update SDK's UmengDownloadListener, written from this app's calls.
package com.umeng.update;

public interface UmengDownloadListener {
    void OnDownloadStart();

    void OnDownloadUpdate(int progress);

    /**
     * @param result 1 downloaded, 0 failed
     * @param file   where the package is (or would have been) stored
     */
    void OnDownloadEnd(int result, String file);
}
