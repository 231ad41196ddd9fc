// Stand-in for the Umeng update SDK's UmengUpdateListener, written from this app's calls.
package com.umeng.update;

public interface UmengUpdateListener {
    /**
     * @param updateStatus 0 an update is available (response describes it), 1 no update (response
     *                     is null)
     */
    void onUpdateReturned(int updateStatus, UpdateResponse response);
}
