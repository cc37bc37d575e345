/*
 * Stores short-video progress rows in a SQLite table, short_collect by default, through an
 * AdDatabaseHelper built from DbConst settings. Each method gets its own database handle and
 * closes it before returning, so calls share no open connection. Rows are matched by short_id for
 * update, delete and lookup. Reads map each row to a ShortVideoBean, newest start_time first.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valderen.adutech.config.cons.DbConst;

import java.util.ArrayList;
import java.util.List;

public class CollectDao {

    /**
     * Holds the database name and version from DbConst; every readable and writable handle used
     * here comes from it.
     */
    public AdDatabaseHelper dbHelper;
    /**
     * short_collect here; HistoryDao keeps the same rows in short_history, which has the same
     * columns.
     */
    public final String table;

    public CollectDao(Context context) {
        // Uses the short_collect table; the two-argument form reuses the same column layout under
        // another table name.
        this(context, "short_collect");
    }

    public CollectDao(Context context, String table) {
        // Each DAO builds its own helper, so two DAOs on the same database hold separate helper
        // objects.
        dbHelper = new AdDatabaseHelper(context, DbConst.DB_NAME, null, DbConst.DB_VERSION);
        this.table = table;
    }

    /**
     * Adds a new row without checking here for an existing short_id. Returns the row id from
     * SQLiteDatabase.insert, which is -1 when the insert fails.
     */
    public long insert(long shortId, String detailInfo, int shortIndex, int shortSecond, long startTime, int dramaType) {
        // 获取可写数据库
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 准备要插入的数据
        ContentValues values = new ContentValues();
        values.put("short_id", shortId);
        values.put("short_index", shortIndex);
        values.put("short_second", shortSecond);
        values.put("start_time", startTime);
        values.put("detail_info", detailInfo);
        // extra_info is written as an empty string here and in update, so no row written by this
        // class carries other extra info.
        values.put("extra_info", "");
        values.put("drama_type", dramaType);
        // 执行插入操作，返回新插入行的行号
        long rowId = db.insert(table, null, values);
        Log.d("ttttttttttttttt","rowid!!!!!!"+rowId);

        // 关闭数据库连接
        db.close();
        return rowId;
    }

    /**
     * Removes every row whose short_id matches and returns how many were removed; 0 means no row
     * had that id.
     */
    public long deleteByShortId(long shortId) {
        // 获取可写数据库
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 定义 WHERE 子句以确定要删除的记录
        String whereClause = "short_id" + " = ?";
        // The id is bound as a ? argument instead of being concatenated into the WHERE clause.
        String[] whereArgs = {String.valueOf(shortId)};
        // 执行删除操作
        int rowsDeleted = db.delete(table, whereClause, whereArgs);

        // 关闭数据库连接
        db.close();
        return rowsDeleted;
    }

    /**
     * Returns all rows as beans, most recent start_time first. Any exception while reading is
     * printed and swallowed, including a missing column from getColumnIndexOrThrow. Beans read
     * before the exception are still returned, so a short or empty list does not prove the table
     * is short or empty.
     */
    public List<ShortVideoBean> queryAll() {
        List<ShortVideoBean> shortVideoBeans = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // 执行查询
            String sql = "select * from " + table + " ORDER BY start_time DESC";
            cursor = db.rawQuery(sql, null);

            // 将游标中的记录添加到列表中
            while (cursor.moveToNext()) {
                // Columns are looked up by name on each row, so their order in the table does not
                // matter.
                long shortId = cursor.getLong(cursor.getColumnIndexOrThrow("short_id"));
                int shortIndex = cursor.getInt(cursor.getColumnIndexOrThrow("short_index"));
                int shortSecond = cursor.getInt(cursor.getColumnIndexOrThrow("short_second"));
                long startTime = cursor.getLong(cursor.getColumnIndexOrThrow("start_time"));
                String detailInfo = cursor.getString(cursor.getColumnIndexOrThrow("detail_info"));
                String extraInfo = cursor.getString(cursor.getColumnIndexOrThrow("extra_info"));
                int dramaType = cursor.getInt(cursor.getColumnIndexOrThrow("drama_type"));

                ShortVideoBean shortVideoBean = new ShortVideoBean();
                shortVideoBean.setShortId(shortId);
                shortVideoBean.setShortIndex(shortIndex);
                shortVideoBean.setShortSecond(shortSecond);
                shortVideoBean.setStartTime(startTime);
                shortVideoBean.setDetailInfo(detailInfo);
                shortVideoBean.setExtraInfo(extraInfo);
                shortVideoBean.setDramaType(dramaType);

                shortVideoBeans.add(shortVideoBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 确保游标和数据库连接被关闭
            if (cursor != null) {
                cursor.close();
            }
            // Closed in finally, so the handle is released even when reading throws.
            db.close();
        }

        return shortVideoBeans;
    }

    /**
     * Builds a bean for every row with this short_id, newest start_time first, and returns the
     * first one. Returns null when no row matches or reading fails before the first row.
     */
    public ShortVideoBean findById(long shortId) {
        List<ShortVideoBean> shortVideoBeans = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // 执行查询
            String sql = "select * from " + table + " where short_id = ? ORDER BY start_time DESC";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(shortId)});

            // 将游标中的记录添加到列表中
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("short_id"));
                int shortIndex = cursor.getInt(cursor.getColumnIndexOrThrow("short_index"));
                int shortSecond = cursor.getInt(cursor.getColumnIndexOrThrow("short_second"));
                long startTime = cursor.getLong(cursor.getColumnIndexOrThrow("start_time"));
                String detailInfo = cursor.getString(cursor.getColumnIndexOrThrow("detail_info"));
                String extraInfo = cursor.getString(cursor.getColumnIndexOrThrow("extra_info"));
                int dramaType = cursor.getInt(cursor.getColumnIndexOrThrow("drama_type"));

                ShortVideoBean shortVideoBean = new ShortVideoBean();
                shortVideoBean.setShortId(id);
                shortVideoBean.setShortIndex(shortIndex);
                shortVideoBean.setShortSecond(shortSecond);
                shortVideoBean.setStartTime(startTime);
                shortVideoBean.setDetailInfo(detailInfo);
                shortVideoBean.setExtraInfo(extraInfo);
                shortVideoBean.setDramaType(dramaType);

                shortVideoBeans.add(shortVideoBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 确保游标和数据库连接被关闭
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        // Example: two rows for id 7 with start_time 100 and 200 return the bean with 200.
        if (shortVideoBeans.size() > 0) {
            return shortVideoBeans.get(0);
        }
        return null;
    }

    /**
     * Overwrites every column except short_id on all rows with this short_id and returns how many
     * changed. A result of 0 means nothing matched; no row is created, because this method never
     * falls back to insert.
     */
    public int update(long shortId, String detailInfo, int shortIndex, int shortSecond, long startTime, int dramaType) {
        // 获取可写数据库
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 准备要更新的数据
        ContentValues values = new ContentValues();
        values.put("short_index", shortIndex);
        values.put("short_second", shortSecond);
        values.put("start_time", startTime);
        values.put("detail_info", detailInfo);
        values.put("extra_info", "");
        values.put("drama_type", dramaType);
        // 定义 WHERE 子句，以确定要更新的记录
        String whereClause = "short_id = ?";
        String[] whereArgs = {String.valueOf(shortId)};

        // 执行更新操作
        int rowsUpdated = db.update(table, values, whereClause, whereArgs);

        // 关闭数据库连接
        db.close();
        return rowsUpdated;
    }
}
