/*
 * SQLite store for queued tracking events, with one process-wide instance built lazily from the
 * application context. It creates the track_event table, whose columns match TrackEventDao's
 * queries, and hands out a single TrackEventDao bound to this helper.
 */
package com.valderen.adutech.config.track.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The local queue of tracking events, in SQLite like the app's other tables. */
public class TrackDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "track_events.db";
    private static final int DB_VERSION = 1;
    static final String TABLE = "track_event";
    /**
     * volatile makes the double-checked lock in getInstance see a fully built instance.
     */
    private static volatile TrackDatabase instance;
    private final TrackEventDao trackEventDao = new TrackEventDao(this);

    private TrackDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static TrackDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (TrackDatabase.class) {
                if (instance == null) {
                    // The application context is kept so that the singleton never holds an
                    // Activity.
                    instance = new TrackDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public TrackEventDao trackEventDao() {
        return trackEventDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uploading is stored as 0 or 1. retry_count and uploading start at 0 unless given.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, event_name TEXT NOT NULL, "
                + "params TEXT, create_time INTEGER NOT NULL, retry_count INTEGER NOT NULL DEFAULT 0, "
                + "uploading INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so queued events are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
