// Stand-in for the Umeng feedback SDK's Reply, written from this app's calls: one message of a
// feedback conversation.
package com.umeng.fb.model;

public class Reply {

    public final String content;

    Reply(String content) {
        this.content = content;
    }
}
