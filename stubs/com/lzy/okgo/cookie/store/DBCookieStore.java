/* Replacement for OkGo's DBCookieStore (stubs/): cookies kept in SQLite, values as parameters. */
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class DBCookieStore extends SQLiteOpenHelper implements CookieStore {

    public DBCookieStore(Context context) {
        super(context, "okgo_cookie.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cookie (host TEXT, name TEXT, value TEXT, expires INTEGER, PRIMARY KEY (host, name))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        SQLiteDatabase db = getWritableDatabase();
        for (Cookie cookie : cookies) {
            // Only name, value and expiry are stored, and loadCookie rebuilds each cookie with the
            // request host as its domain. OkGo's DBCookieStore serializes the whole cookie,
            // keeping its domain, path and secure and httpOnly flags.
            db.execSQL("INSERT OR REPLACE INTO cookie (host, name, value, expires) VALUES (?, ?, ?, ?)",
                    new Object[]{url.host(), cookie.name(), cookie.value(), cookie.expiresAt()});
        }
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT name, value, expires FROM cookie WHERE host = ? AND expires > ?",
                new String[]{url.host(), String.valueOf(System.currentTimeMillis())});
        try {
            while (cursor.moveToNext()) {
                cookies.add(new Cookie.Builder().domain(url.host()).name(cursor.getString(0))
                        .value(cursor.getString(1)).expiresAt(cursor.getLong(2)).build());
            }
        } finally {
            cursor.close();
        }
        return cookies;
    }
}
