/*
 * Creates four SQLite tables on first open: short_history and short_collect with identical
 * columns, a gift table and a redemption record table.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class AdDatabaseHelper extends SQLiteOpenHelper {


    public AdDatabaseHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // An integer primary key is SQLite's rowid, so each short_id appears once and a second
        // insert with the same id fails on conflict.
        String createShortVideoHistoryTable = "create table if not exists short_history(" +
                "short_id integer primary key," +
                "short_index integer," +
                "short_second integer," +
                "start_time timestamp," +
                "detail_info text," +
                "extra_info text," +
                "drama_type integer)";

        sqLiteDatabase.execSQL(createShortVideoHistoryTable);

        String createShortVideoCollectTable ="create table if not exists " +
                "short_collect(" +
                "short_id integer primary key," +
                "short_index integer," +
                "short_second integer," +
                "start_time timestamp," +
                "detail_info text," +
                "extra_info text," +
                "drama_type integer)";

        sqLiteDatabase.execSQL(createShortVideoCollectTable);

        // AUTOINCREMENT keeps ids rising and never reuses the id of a deleted row.
        String createShortVideoPointToGiftShop ="create table if not exists " +
                "short_reward_redeem_point_gift (" +
                "gift_id integer primary key AUTOINCREMENT," +
                "gift_name text," +
                "cost_point integer," +
                "gift_free_time integer)";

        sqLiteDatabase.execSQL(createShortVideoPointToGiftShop);

        // gift_id has no foreign key, so records remain when their gift row is deleted.
        String createExchangeRecordDatabase = "create table if not exists " +
                "short_reward_redeem_point_record (" +
                "record_id integer primary key AUTOINCREMENT," +
                "gift_id integer," +
                "gift_name text," +
                "cost_point integer,"+
                "gift_free_time integer," +
                "create_time long," +
                "end_time long)";
        sqLiteDatabase.execSQL(createExchangeRecordDatabase);


    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrading only reruns onCreate; since each statement uses if not exists, existing tables
        // keep their old columns and only missing tables are added, whatever the version numbers.
        onCreate(sqLiteDatabase);

    }
}
