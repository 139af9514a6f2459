package org.cyritra.bloc.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.cyritra.bloc.config.Config;
import org.cyritra.bloc.model.Message2;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.LinkedList;

/**
 * The chat history of the rooms, in a database under the SDK's folder: each message is kept per
 * room channel and per owner (the user's server and role ids), and read back a page at a time.
 */
public class ChatStore {
    /** Messages in one page of history. */
    static final int PAGE_SIZE = 20;

    private static ChatStore instance;
    private SQLiteDatabase db;

    public static synchronized ChatStore getInstance() {
        if (instance == null)
            instance = new ChatStore();
        return instance;
    }

    private synchronized SQLiteDatabase db() {
        if (db == null) {
            new File(Config.StoragePaths.basePath).mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(Config.StoragePaths.basePath + "chat.db", null);
            db.execSQL("CREATE TABLE IF NOT EXISTS message (id INTEGER PRIMARY KEY AUTOINCREMENT, channel TEXT, owner TEXT, json TEXT)");
        }
        return db;
    }

    public void saveMessage(String channel, Message2 message, String ownerKey) {
        try {
            ContentValues values = new ContentValues();
            values.put("channel", channel);
            values.put("owner", ownerKey);
            values.put("json", message.toJson().toString());
            db().insert("message", null, values);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The page of messages that comes after the newest offset ones, oldest first: offset 0 gives
     * the latest page, offset 20 the one before it.
     */
    public LinkedList<Message2> loadMessages(String channel, String ownerKey, int offset) {
        LinkedList<Message2> messages = new LinkedList<Message2>();
        Cursor cursor = db().rawQuery("SELECT json FROM message WHERE channel = ? AND owner = ? ORDER BY id DESC LIMIT ? OFFSET ?",
                new String[]{channel, ownerKey, String.valueOf(PAGE_SIZE), String.valueOf(offset)});
        try {
            while (cursor.moveToNext()) {
                Message2 message = new Message2();
                message.parseJson(new JSONObject(cursor.getString(0)));
                messages.addFirst(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return messages;
    }
}
