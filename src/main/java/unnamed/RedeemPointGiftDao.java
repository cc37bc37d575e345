/*
 * Stores redeem-point gifts in the short_reward_redeem_point_gift table of the SQLite database
 * opened through AdDatabaseHelper, and reads them back. insertGift maps a gift's name, cost and
 * free time to columns and returns the new row id. getAllGifts turns every row back into a
 * RedeemPointGift. Each call gets its own database handle from the shared helper and closes it
 * before returning or rethrowing, so no connection stays open between calls.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valderen.adutech.config.cons.DbConst;

import java.util.ArrayList;
import java.util.List;

public class RedeemPointGiftDao {
  /**
   * Shared by both methods, each of which takes a fresh handle from it and closes that handle
   * itself.
   */
  public final AdDatabaseHelper dbHelper;
  public RedeemPointGiftDao(Context context) {
    this.dbHelper = new AdDatabaseHelper(context, DbConst.DB_NAME, null, DbConst.DB_VERSION);
  }

  public long insertGift(RedeemPointGift gift) {
    SQLiteDatabase db = this.dbHelper.getWritableDatabase();

    long rowId;
    try {
      ContentValues values = new ContentValues();
      values.put("gift_name", gift.getName());
      values.put("cost_point", gift.getPoints());
      values.put("gift_free_time", gift.getDurationMinutes());
      // SQLiteDatabase.insert returns -1 rather than throwing when the row cannot be written, so
      // callers must check the returned id for -1.
      rowId = db.insert("short_reward_redeem_point_gift", (String)null, values);
    } catch (Throwable error) {
      // On any failure the handle is closed before rethrowing; an error raised while closing is
      // attached as suppressed, so the original error is the one that propagates.
      if (db != null) {
        try {
          db.close();
        } catch (Throwable closeError) {
          error.addSuppressed(closeError);
        }
      }
      throw error;
    }

    db.close();
    return rowId;
  }

  public List getAllGifts() {
    // An empty table gives an empty list, never null.
    ArrayList gifts = new ArrayList();

    SQLiteDatabase db = this.dbHelper.getReadableDatabase();

    try {
      Cursor cursor = db.rawQuery("SELECT * FROM short_reward_redeem_point_gift", (String[])null);

      try {
        while(cursor.moveToNext()) {
          // Columns are looked up by name on every row, and a missing column makes
          // getColumnIndexOrThrow throw into the cleanup below. The constructor receives id, name,
          // cost and free time in that order.
          gifts.add(new RedeemPointGift(cursor.getInt(cursor.getColumnIndexOrThrow("gift_id")), cursor.getString(cursor.getColumnIndexOrThrow("gift_name")), cursor.getInt(cursor.getColumnIndexOrThrow("cost_point")), cursor.getInt(cursor.getColumnIndexOrThrow("gift_free_time"))));
        }
      } catch (Throwable error) {
        if (cursor != null) {
          try {
            cursor.close();
          } catch (Throwable closeError) {
            error.addSuppressed(closeError);
          }
        }
        throw error;
      }

      // The cursor is always closed before the database, on the error path as well as here.
      cursor.close();
    } catch (Throwable error) {
      if (db != null) {
        try {
          db.close();
        } catch (Throwable closeError) {
          error.addSuppressed(closeError);
        }
      }
      throw error;
    }

    db.close();

    return gifts;
  }
}
