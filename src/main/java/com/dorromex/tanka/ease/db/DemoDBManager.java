/*
 * Lazily opens an SQLite file named after DemoHelper's current user name, with one users table
 * keyed by username; saveContact writes a row, getContact reads it back into a new EaseUser, and
 * closeDB drops the helper so the next access opens the file of whoever is current then.
 */
package com.dorromex.tanka.ease.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorromex.tanka.ease.DemoHelper;
import com.hyphenate.easeui.domain.EaseUser;

/** The current user's own database of chat contacts (nickname and avatar), one file per user. */
public class DemoDBManager {
    private static final DemoDBManager INSTANCE = new DemoDBManager();

    private SQLiteOpenHelper helper;

    public static DemoDBManager getInstance() {
        return INSTANCE;
    }

    /**
     * Needs DemoHelper.init to have run, since the context and user name come from it; a null user
     * name yields the file name "null_demo.db".
     */
    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            DemoHelper demoHelper = DemoHelper.getInstance();
            // Created once per open file, so later user name changes are ignored until closeDB
            // clears the helper.
            helper = new SQLiteOpenHelper(demoHelper.getContext(), demoHelper.getCurrentUserName() + "_demo.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // username is the primary key, so there is at most one row per contact.
                    db.execSQL("CREATE TABLE users (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // Called on every access; SQLiteOpenHelper keeps the opened database and returns the same
        // one until it is closed.
        return helper.getWritableDatabase();
    }

    public void saveContact(EaseUser user) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("nick", user.getNickname());
        values.put("avatar", user.getAvatar());
        // replace deletes any row with the same username and inserts the new one, so saving "amy"
        // twice keeps only the last nickname and avatar.
        db().replace("users", null, values);
    }

    public EaseUser getContact(String username) {
        // try-with-resources closes the cursor on both the null and the found path.
        try (Cursor cursor = db().query("users", new String[]{"nick", "avatar"}, "username = ?", new String[]{username}, null, null, null)) {
            // No row gives null, which DemoHelper's profile lookup hands back to EaseUI as an
            // unknown user.
            if (!cursor.moveToFirst()) return null;
            EaseUser user = new EaseUser(username);
            // Column indexes follow the projection order, nick then avatar.
            user.setNickname(cursor.getString(0));
            user.setAvatar(cursor.getString(1));
            return user;
        }
    }

    /** Closes the current user's database, so the next user to log in opens their own. */
    public synchronized void closeDB() {
        // The null check makes repeated calls harmless, and clearing helper lets db() build a new
        // one.
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }
}
