// Part of the stand-in for RongCloud IMLib (io.rong.imlib), written from this app's calls: the
// store on this device, in SQLite database "rong_im.db". Messages are keyed by the connected user
// (owner), the conversation type and the target id.
package io.rong.imlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

class MessageStore extends SQLiteOpenHelper {
    private static final String MESSAGE_COLUMNS = "type, target_id, sender_id, content, sent_time";

    MessageStore(Context context) {
        super(context, "rong_im.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT NOT NULL, "
                + "type TEXT NOT NULL, target_id TEXT NOT NULL, sender_id TEXT, content TEXT, sent_time INTEGER)");
        db.execSQL("CREATE TABLE discussion (id TEXT PRIMARY KEY, name TEXT, members TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    Message insertMessage(String owner, Conversation.ConversationType type, String targetId, String senderId, String content) {
        Message message = new Message(type, targetId, senderId, content, System.currentTimeMillis());
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        values.put("type", type.name());
        values.put("target_id", targetId);
        values.put("sender_id", senderId);
        values.put("content", content);
        values.put("sent_time", message.sentTime);
        getWritableDatabase().insert("message", null, values);
        return message;
    }

    /**
     * The last message of each of the owner's conversations, newest conversation first.
     */
    List<Message> latestMessages(String owner) {
        return readMessages(getReadableDatabase().rawQuery("SELECT " + MESSAGE_COLUMNS + " FROM message WHERE _id IN "
                + "(SELECT MAX(_id) FROM message WHERE owner = ? GROUP BY type, target_id) ORDER BY _id DESC",
                new String[]{owner}));
    }

    /**
     * All messages of one conversation, oldest first.
     */
    List<Message> messages(String owner, Conversation.ConversationType type, String targetId) {
        return readMessages(getReadableDatabase().rawQuery("SELECT " + MESSAGE_COLUMNS + " FROM message "
                + "WHERE owner = ? AND type = ? AND target_id = ? ORDER BY _id", new String[]{owner, type.name(), targetId}));
    }

    private List<Message> readMessages(Cursor cursor) {
        List<Message> messages = new ArrayList<Message>();
        try {
            while (cursor.moveToNext()) {
                messages.add(new Message(Conversation.ConversationType.valueOf(cursor.getString(0)), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getLong(4)));
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    void insertDiscussion(String id, String name, String members) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("members", members);
        getWritableDatabase().insert("discussion", null, values);
    }

    String discussionName(String id) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT name FROM discussion WHERE id = ?", new String[]{id});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
