/*
 * Watch history: one row per drama in short_history, which AdDatabaseHelper creates with the same
 * columns as short_collect, so it is CollectDao over that table. The player writes a row when an
 * episode plays, and queryAll lists them newest start_time first.
 */
package unnamed;

import android.content.Context;

public class HistoryDao extends CollectDao {

    public HistoryDao(Context context) {
        super(context, "short_history");
    }
}
