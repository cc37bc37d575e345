/*
 * Opens the SQLite database of the downloads and creates its one table, "download": a row per
 * downloaded episode video, keyed by video_id, with the drama and its detail stored as JSON text.
 * A schema upgrade starts the table afresh.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {

    public DownloadDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS download ("
                + "video_id INTEGER PRIMARY KEY, "
                + "video_file_id TEXT, "
                + "drama_id INTEGER, "
                + "drama_title TEXT, "
                + "cover_imageUrl TEXT, "
                + "episode_order INTEGER, "
                + "video_title TEXT, "
                + "video_url TEXT, "
                + "local_path TEXT, "
                + "download_status INTEGER, "
                + "total_size INTEGER, "
                + "downloaded_size INTEGER, "
                + "update_time INTEGER, "
                + "detail_info TEXT, "
                + "rui_drama TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS download");
        onCreate(db);
    }
}
