// Stand-in for the Umeng feedback SDK's Conversation, written from this app's calls. There is no
// feedback server here: the replies the user sends are kept on this device, in the feedback
// agent's shared preferences.
package com.umeng.fb.model;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private static final String KEY_REPLIES = "replies_";

    private final SharedPreferences prefs;
    private final String id;

    public Conversation(SharedPreferences prefs, String id) {
        this.prefs = prefs;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * The replies, oldest first.
     */
    public List<Reply> getReplyList() {
        JSONArray stored = storedReplies();
        List<Reply> replies = new ArrayList<>();
        for (int i = 0; i < stored.length(); i++) {
            replies.add(new Reply(stored.optString(i)));
        }
        return replies;
    }

    public void addUserReply(String content) {
        JSONArray stored = storedReplies();
        stored.put(content);
        prefs.edit().putString(KEY_REPLIES + id, stored.toString()).commit();
    }

    private JSONArray storedReplies() {
        try {
            return new JSONArray(prefs.getString(KEY_REPLIES + id, "[]"));
        } catch (JSONException e) {
            throw new IllegalStateException("feedback replies unreadable", e);
        }
    }
}
