/*
 * Stores download tasks as rows of the SQLite table "download" through a DownloadDbHelper created
 * once per instance. insert flattens a DownloadVideoBean into columns, with its two nested objects
 * saved as JSON text in detail_info and rui_drama. The three query methods rebuild beans from rows
 * and parse that JSON back. update rewrites only the progress columns of the row with a given
 * video_id. Every method except update gets a database from the helper and closes it before
 * returning. The queries catch every exception and return what they built so far, or null for the
 * single-row lookup.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valderen.adutech.config.cons.DbConst;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewDetailVo;
import com.valderen.adutech.config.utils.GsonUtils;
import com.valderen.adutech.download.model.DownloadVideoBean;
import com.valderen.adutech.ruisdk.model.RuiDrama;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DownloadDao {

    /**
     * Shared by all methods; each call asks it for a database instead of keeping one open between
     * calls.
     */
    public DownloadDbHelper dbHelper;

    public DownloadDao(Context context) {
        dbHelper = new DownloadDbHelper(context, DbConst.DOWNLOAD_DB_NAME, null, DbConst.DOWNLOAD_DB_VERSION);
    }

    /**
     * 插入下载任务
     */
    public synchronized long insert(DownloadVideoBean data) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("video_id", data.getVideoId());
        values.put("video_file_id", data.getVideoFileId());
        values.put("drama_id", data.getDramaId());
        values.put("drama_title", data.getDramaTitle());
        values.put("cover_imageUrl", data.getCoverImageUrl());
        values.put("episode_order", data.getEpisodeOrder());
        values.put("video_title", data.getVideoTitle());
        values.put("video_url", data.getVideoUrl());
        values.put("local_path", data.getLocalPath());
        values.put("download_status", data.getDownloadStatus());
        values.put("total_size", data.getTotalSize());
        values.put("downloaded_size", data.getDownloadedSize());
        values.put("update_time", data.getUpdateTime());
        // The query methods pass the parsed JSON to Objects.requireNonNull, so a value written
        // here that parses back to null makes the row unreadable later.
        values.put("detail_info", GsonUtils.beanToString(data.getDetailInfo()));
        values.put("rui_drama", GsonUtils.beanToString(data.getRuiDrama()));

        // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be written, so
        // callers must check the returned id.
        long rowId = db.insert("download", null, values);
        Log.d("DownloadDao", "Added download task with rowId: " + rowId);
        db.close();
        return rowId;
    }

    /**
     * 根据 dramaId 删除下载任务
     */
    public synchronized int deleteByDramaId(long dramaId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes every episode row of the drama in one statement, with the id bound as a string
        // argument; returns how many rows went, 0 when none matched.
        int count = db.delete("download", "drama_id = ?", new String[]{String.valueOf(dramaId)});
        db.close();
        return count;
    }

    /**
     * 查询所有下载任务
     */
    public synchronized List<DownloadVideoBean> queryAll() {
        List<DownloadVideoBean> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Newest first: rows with a larger update_time come earlier in the list.
            String sql = "SELECT * FROM download ORDER BY update_time DESC";
            cursor = db.rawQuery(sql, null);
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent, and
            // that lands in the catch below like any other failure.
            while (cursor.moveToNext()) {
                DownloadVideoBean info = new DownloadVideoBean();

                // 填充 DownloadVideoBean 字段
                info.setVideoId(cursor.getLong(cursor.getColumnIndexOrThrow("video_id")));
                info.setVideoFileId(cursor.getString(cursor.getColumnIndexOrThrow("video_file_id")));
                info.setDramaId(cursor.getLong(cursor.getColumnIndexOrThrow("drama_id")));
                info.setDramaTitle(cursor.getString(cursor.getColumnIndexOrThrow("drama_title")));
                info.setCoverImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("cover_imageUrl")));
                info.setEpisodeOrder(cursor.getInt(cursor.getColumnIndexOrThrow("episode_order")));
                info.setVideoTitle(cursor.getString(cursor.getColumnIndexOrThrow("video_title")));
                info.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("video_url")));
                info.setLocalPath(cursor.getString(cursor.getColumnIndexOrThrow("local_path")));
                info.setDownloadStatus(cursor.getInt(cursor.getColumnIndexOrThrow("download_status")));
                info.setTotalSize(cursor.getLong(cursor.getColumnIndexOrThrow("total_size")));
                info.setDownloadedSize(cursor.getLong(cursor.getColumnIndexOrThrow("downloaded_size")));
                info.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
                
                //这里使用GSON反序列化，需要使用非null的JSON字段值
                info.setDetailInfo(Objects.requireNonNull(GsonUtils.jsonToBean(cursor.getString(cursor.getColumnIndexOrThrow("detail_info")), ValdeRenNewDetailVo.class)));
                info.setRuiDrama(Objects.requireNonNull(GsonUtils.jsonToBean(cursor.getString(cursor.getColumnIndexOrThrow("rui_drama")), RuiDrama.class)));
                
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including after an exception, so neither cursor nor database
            // stays open.
            if (cursor != null) cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * 根据剧集 ID 查询下载任务列表
     */
    public synchronized List<DownloadVideoBean> queryByDramaId(long dramaId) {
        List<DownloadVideoBean> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Rows come back in episode order, e.g. episode_order 1, 2, 3, whatever order they
            // were downloaded in.
            String sql = "SELECT * FROM download" +
                    " WHERE drama_id = ? ORDER BY episode_order ASC";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(dramaId)});
            while (cursor.moveToNext()) {
                DownloadVideoBean info = new DownloadVideoBean();

                // 填充 DownloadVideoBean 字段
                info.setVideoId(cursor.getLong(cursor.getColumnIndexOrThrow("video_id")));
                info.setVideoFileId(cursor.getString(cursor.getColumnIndexOrThrow("video_file_id")));
                info.setDramaId(cursor.getLong(cursor.getColumnIndexOrThrow("drama_id")));
                info.setDramaTitle(cursor.getString(cursor.getColumnIndexOrThrow("drama_title")));
                info.setCoverImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("cover_imageUrl")));
                info.setEpisodeOrder(cursor.getInt(cursor.getColumnIndexOrThrow("episode_order")));
                info.setVideoTitle(cursor.getString(cursor.getColumnIndexOrThrow("video_title")));
                info.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("video_url")));
                info.setLocalPath(cursor.getString(cursor.getColumnIndexOrThrow("local_path")));
                info.setDownloadStatus(cursor.getInt(cursor.getColumnIndexOrThrow("download_status")));
                info.setTotalSize(cursor.getLong(cursor.getColumnIndexOrThrow("total_size")));
                info.setDownloadedSize(cursor.getLong(cursor.getColumnIndexOrThrow("downloaded_size")));
                info.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
                //这里使用GSON反序列化，需要使用非null的JSON字段值
                info.setDetailInfo(Objects.requireNonNull(GsonUtils.jsonToBean(cursor.getString(cursor.getColumnIndexOrThrow("detail_info")), ValdeRenNewDetailVo.class)));
                info.setRuiDrama(Objects.requireNonNull(GsonUtils.jsonToBean(cursor.getString(cursor.getColumnIndexOrThrow("rui_drama")), RuiDrama.class)));
                
                list.add(info);
            }
        } catch (Exception e) {
            // As in queryAll, a failure partway through returns the partial list instead of
            // throwing to the caller.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * 根据 videoId 查询下载任务
     */
    public synchronized DownloadVideoBean queryByVideoId(long videoId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Only the first matching row is used; any further rows with the same video_id are
            // ignored.
            cursor = db.rawQuery("SELECT * FROM download WHERE video_id = ?",
                    new String[]{String.valueOf(videoId)});
            // With no matching row the if is skipped and null is returned after the finally block
            // closes the cursor and database.
            if (cursor.moveToFirst()) {
                DownloadVideoBean info = new DownloadVideoBean();

                info.setVideoId(cursor.getLong(cursor.getColumnIndexOrThrow("video_id")));
                info.setVideoFileId(cursor.getString(cursor.getColumnIndexOrThrow("video_file_id")));
                info.setDramaId(cursor.getLong(cursor.getColumnIndexOrThrow("drama_id")));
                info.setDramaTitle(cursor.getString(cursor.getColumnIndexOrThrow("drama_title")));
                info.setCoverImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("cover_imageUrl")));
                info.setEpisodeOrder(cursor.getInt(cursor.getColumnIndexOrThrow("episode_order")));
                info.setVideoTitle(cursor.getString(cursor.getColumnIndexOrThrow("video_title")));
                info.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("video_url")));
                info.setLocalPath(cursor.getString(cursor.getColumnIndexOrThrow("local_path")));
                info.setDownloadStatus(cursor.getInt(cursor.getColumnIndexOrThrow("download_status")));
                info.setTotalSize(cursor.getLong(cursor.getColumnIndexOrThrow("total_size")));
                info.setDownloadedSize(cursor.getLong(cursor.getColumnIndexOrThrow("downloaded_size")));
                info.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
                //这里使用GSON反序列化，需要使用非null的JSON字段值
                info.setDetailInfo(Objects.requireNonNull(GsonUtils.jsonToBean(cursor.getString(cursor.getColumnIndexOrThrow("detail_info")), ValdeRenNewDetailVo.class)));
                info.setRuiDrama(Objects.requireNonNull(GsonUtils.jsonToBean(cursor.getString(cursor.getColumnIndexOrThrow("rui_drama")), RuiDrama.class)));
                // Returning from inside try still runs the finally block, so both resources are
                // closed before the caller gets the bean.
                return info;
            }
        } catch (Exception e) {
            // Any failure, including a null JSON value rejected by requireNonNull, is printed and
            // becomes a null result that looks the same as a missing row.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            db.close();
        }
        return null;
    }

    /**
     * 更新下载任务的进度和状态
     */
    public synchronized int update(DownloadVideoBean data) {
        // Stays 0 when the database is not open, when no row has this video_id, or when the
        // connection is found closed.
        int rows = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                ContentValues values = new ContentValues();
                // Only progress columns are written; ids, titles, URLs and the JSON columns keep
                // their inserted values. Example: a bean with videoId 42 that was never inserted
                // updates 0 rows and creates nothing.
                values.put("download_status", data.getDownloadStatus());
                values.put("total_size", data.getTotalSize());
                values.put("downloaded_size", data.getDownloadedSize());
                values.put("update_time", data.getUpdateTime());
                values.put("local_path", data.getLocalPath());
                rows = db.update("download", values, "video_id = ?", new String[]{String.valueOf(data.getVideoId())});
            }
        } catch (IllegalStateException e) {
            Log.e("DownloadDao", "Database connection closed", e);
        }
        return rows;
    }
}
