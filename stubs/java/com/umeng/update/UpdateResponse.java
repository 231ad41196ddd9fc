// Stand-in for the Umeng update SDK's UpdateResponse, written from this app's calls: the available
// update, with its version and change log.
package com.umeng.update;

public class UpdateResponse {

    public String version;
    public String updateLog;
}
