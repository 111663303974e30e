/*
 * Stores notifications in one SQLite table, noti, which is created the first time the database is
 * opened. addNoti inserts one row of six text fields, and clearNoti deletes every row with a given
 * m_type. Each call opens the writable database and closes it when done.
 */
package com.app.jingyingba.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 推送通知的本地存储
 */
public class SQLOperateImpl extends SQLiteOpenHelper {
    public SQLOperateImpl(Context context) {
        super(context, "jingyingba.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE noti (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, type TEXT,"
                + " content TEXT, date TEXT, m_type TEXT, m_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addNoti(String title, String type, String content, String date, String m_type, String m_id) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("type", type);
        values.put("content", content);
        values.put("date", date);
        values.put("m_type", m_type);
        values.put("m_id", m_id);
        SQLiteDatabase db = getWritableDatabase();
        // _id is filled in by AUTOINCREMENT, so only the six text columns are given.
        db.insert("noti", null, values);
        db.close();
    }

    public void clearNoti(String m_type) {
        SQLiteDatabase db = getWritableDatabase();
        // m_type is bound as a ? argument rather than joined into the SQL, so its text is matched
        // literally.
        db.delete("noti", "m_type = ?", new String[]{m_type});
        db.close();
    }
}
