/*
 * Stores and reads redeemed-gift point records in the short_reward_redeem_point_record table
 * through an SQLite helper built from DbConst's name and version. Every method opens its own
 * database handle and closes it with try-with-resources, so no connection is held between calls.
 * Reads map each row back into a RedeemPointRecord by column name, newest create_time first.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valderen.adutech.config.cons.DbConst;

import java.util.ArrayList;
import java.util.List;

public class RedeemPointRecordDao {
    /**
     * One helper per DAO instance, so two DAOs built from the same Context each get their own
     * helper over the same database name.
     */
    public final AdDatabaseHelper database;

    public RedeemPointRecordDao(Context context) {
        this.database = new AdDatabaseHelper(context, DbConst.DB_NAME, null, DbConst.DB_VERSION);
    }

    /**
     * Writes every field except record_id, so that column's value comes from the table.
     * SQLiteDatabase.insert reports failure by returning -1 instead of throwing; otherwise it
     * returns the new row id.
     */
    public long insert(RedeemPointRecord record) {
        try (SQLiteDatabase db = database.getWritableDatabase()) {
            ContentValues values = new ContentValues();
            values.put("gift_id", record.getGiftId());
            values.put("gift_name", record.getGiftName());
            values.put("cost_point", record.getCostPoints());
            values.put("gift_free_time", record.getGiftFreeTime());
            values.put("create_time", record.getRedeemTime());
            values.put("end_time", record.getEndTime());
            return db.insert("short_reward_redeem_point_record", null, values);
        }
    }

    /**
     * Returns an empty list, not null, when the table has no rows; getColumnIndexOrThrow throws if
     * any of the seven columns is missing from the result.
     */
    public List getAllRecords() {
        List list = new ArrayList();
        try (SQLiteDatabase db = database.getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT * FROM short_reward_redeem_point_record ORDER BY create_time DESC", null)) {
            while (cursor.moveToNext()) {
                list.add(new RedeemPointRecord(
                        cursor.getInt(cursor.getColumnIndexOrThrow("record_id")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("gift_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("gift_name")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("cost_point")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("gift_free_time")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("create_time")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("end_time"))
                ));
            }
        }
        return list;
    }

    /**
     * Uses the same ordering as getAllRecords with LIMIT 1, so it picks a row with the greatest
     * create_time; null means the table is empty.
     */
    public RedeemPointRecord getLatestRecord() {
        try (SQLiteDatabase db = database.getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT * FROM short_reward_redeem_point_record ORDER BY create_time DESC LIMIT 1", null)) {
            if (cursor.moveToFirst()) {
                return new RedeemPointRecord(
                        cursor.getInt(cursor.getColumnIndexOrThrow("record_id")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("gift_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("gift_name")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("cost_point")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("gift_free_time")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("create_time")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("end_time"))
                );
            }
        }
        return null;
    }
}
