/*
 * Runs the SQL for the event queue on the track_event table. insert stores a new event and writes
 * the generated id back into it. update saves the retry and uploading state. The pending queries
 * select rows with uploading = 0 and retry_count below the given limit, and the deletes remove
 * rows by id or by age. It holds no state beyond the TrackDatabase helper, which it asks for the
 * database on each call.
 */
package com.valderen.adutech.config.track.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valderen.adutech.config.track.dao.entity.TrackEventEntity;

import java.util.ArrayList;
import java.util.List;

/** Reads and writes the event queue. Pending events are those not being uploaded, below the retry limit. */
public class TrackEventDao {
    private final TrackDatabase helper;

    TrackEventDao(TrackDatabase helper) {
        this.helper = helper;
    }

    public long insert(TrackEventEntity event) {
        ContentValues values = new ContentValues();
        values.put("event_name", event.getEventName());
        values.put("params", event.getParamsJson());
        values.put("create_time", event.getCreateTime());
        values.put("retry_count", event.getRetryCount());
        values.put("uploading", event.isUploading() ? 1 : 0);
        // SQLite's insert returns -1 on failure, and that -1 is then also stored as the entity's
        // id.
        long id = helper.getWritableDatabase().insert(TrackDatabase.TABLE, null, values);
        event.setId(id);
        return id;
    }

    public void update(TrackEventEntity event) {
        ContentValues values = new ContentValues();
        values.put("retry_count", event.getRetryCount());
        values.put("uploading", event.isUploading() ? 1 : 0);
        // Only retry_count and uploading change; the name, params and time stay as inserted.
        helper.getWritableDatabase().update(TrackDatabase.TABLE, values, "id = ?", new String[]{String.valueOf(event.getId())});
    }

    public int getPendingCount(int maxRetry) {
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TrackDatabase.TABLE
                + " WHERE uploading = 0 AND retry_count < ?", new String[]{String.valueOf(maxRetry)})) {
            // With maxRetry 3, rows with retry_count 0, 1 or 2 are counted and a row at 3 is not.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public List<TrackEventEntity> getPendingEvents(int limit, int maxRetry) {
        List<TrackEventEntity> events = new ArrayList<>();
        // ORDER BY id returns the oldest rows first, because AUTOINCREMENT ids only grow. limit is
        // bound as a string, and SQLite converts it to a number.
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT id, event_name, params, create_time, retry_count, uploading FROM "
                + TrackDatabase.TABLE + " WHERE uploading = 0 AND retry_count < ? ORDER BY id LIMIT ?",
                new String[]{String.valueOf(maxRetry), String.valueOf(limit)})) {
            while (c.moveToNext()) {
                events.add(new TrackEventEntity(c.getLong(0), c.getString(1), c.getString(2), c.getLong(3), c.getInt(4), c.getInt(5) == 1));
            }
        }
        return events;
    }

    public void deleteByIds(List<Long> ids) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction makes the deletes land all together or not at all, and avoids a separate
        // commit per row. An empty list commits nothing.
        db.beginTransaction();
        try {
            for (Long id : ids) {
                db.delete(TrackDatabase.TABLE, "id = ?", new String[]{String.valueOf(id)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public int deleteOlderThan(long timeMillis) {
        // Deletes by creation time whatever the upload state, including rows marked uploading.
        return helper.getWritableDatabase().delete(TrackDatabase.TABLE, "create_time < ?", new String[]{String.valueOf(timeMillis)});
    }
}
