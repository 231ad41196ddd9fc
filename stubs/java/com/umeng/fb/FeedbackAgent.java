// Stand-in for the Umeng feedback SDK's FeedbackAgent, written from this app's calls. There is no
// feedback server here: the contact info and the default conversation are kept on this device, in
// shared preferences, and syncing sends nothing.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class FeedbackAgent {

    private static final String PREFS_NAME = "umeng_feedback";
    private static final String KEY_CONTACT = "contact";
    private static final String KEY_DEFAULT_CONVERSATION = "default_conversation_id";

    private final SharedPreferences prefs;

    public FeedbackAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The info last set, or null when none was.
     */
    public UserInfo getUserInfo() {
        String stored = prefs.getString(KEY_CONTACT, null);
        if (stored == null) {
            return null;
        }
        Map<String, String> contact = new HashMap<>();
        try {
            JSONObject json = new JSONObject(stored);
            Iterator<String> names = json.keys();
            while (names.hasNext()) {
                String name = names.next();
                contact.put(name, json.getString(name));
            }
        } catch (JSONException e) {
            throw new IllegalStateException("feedback contact unreadable", e);
        }
        UserInfo info = new UserInfo();
        info.setContact(contact);
        return info;
    }

    public void setUserInfo(UserInfo info) {
        Map<String, String> contact = info.getContact();
        if (contact == null) {
            prefs.edit().remove(KEY_CONTACT).commit();
        } else {
            prefs.edit().putString(KEY_CONTACT, new JSONObject(contact).toString()).commit();
        }
    }

    /**
     * This stand-in puts no welcome reply into conversations, so there is none to remove.
     */
    public void removeWelcomeInfo() {
    }

    /**
     * Replies here are text only.
     */
    public void openAudioFeedback() {
    }

    /**
     * There is no server to exchange replies with.
     */
    public void sync() {
    }

    /**
     * There is no server to send the contact info to; it stays as setUserInfo stored it.
     */
    public void updateUserInfo() {
    }

    /**
     * The conversation of this device, made on first use.
     */
    public Conversation getDefaultConversation() {
        String id = prefs.getString(KEY_DEFAULT_CONVERSATION, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEFAULT_CONVERSATION, id).commit();
        }
        return new Conversation(prefs, id);
    }

    /**
     * The conversation with this id, or null when this device has none with it.
     */
    public Conversation getConversationById(String id) {
        if (id == null || !id.equals(prefs.getString(KEY_DEFAULT_CONVERSATION, null))) {
            return null;
        }
        return new Conversation(prefs, id);
    }
}
