/*
 * Tests the local DAOs on a plain Application: CollectDao for saved dramas, HistoryDao for watch
 * history, RedeemPointRecordDao for redeem records and RedeemPointGiftDao for gifts. Collect rows
 * are kept apart from history rows. played does a find and then an insert or update, which keeps
 * one history row per drama. Redeem records are read back as the latest one and as the full list,
 * and a gift keeps its points and minutes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalDataTest {

    /**
     * Robolectric builds a new application for each test method, so each test starts with empty
     * tables.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void collectAndUncollectADrama() {
        CollectDao collect = new CollectDao(context);
        // In the order played() uses: id 42, its detail JSON, episode 1, then 0, time 1000, and
        // type 2.
        collect.insert(42, "{\"id\":42}", 1, 0, 1000, 2);

        ShortVideoBean read = collect.findById(42);
        assertEquals("{\"id\":42}", read.getDetailInfo());
        assertEquals(2, read.getType());
        assertEquals(1, collect.queryAll().size());
        // history is the same shape on its own table
        assertNull(new HistoryDao(context).findById(42));

        collect.deleteByShortId(42);
        assertNull(collect.findById(42));
        assertEquals(0, collect.queryAll().size());
    }

    @Test
    public void historyKeepsOneRowPerDramaNewestFirst() {
        HistoryDao history = new HistoryDao(context);
        // Drama 1 at episode 1 (time 1000), drama 2 at episode 5 (time 2000), then drama 1 again
        // at episode 3 (time 3000). The third call updates drama 1's row, so two rows remain:
        // drama 1 with episode 3 first, then drama 2.
        played(history, 1, 1, 1000);
        played(history, 2, 5, 2000);
        played(history, 1, 3, 3000);

        List<ShortVideoBean> rows = history.queryAll();
        assertEquals(2, rows.size());
        assertEquals(1, rows.get(0).shortId);
        assertEquals(3, rows.get(0).getShortIndex());
        assertEquals(2, rows.get(1).shortId);
    }

    /** What the player does when an episode starts (PlayActivity's detail listener). */
    private static void played(HistoryDao history, long id, int episode, long now) {
        // Looking up first and then updating is what keeps one row per drama; an insert alone
        // would add a second row for drama 1.
        if (history.findById(id) == null) {
            history.insert(id, "{}", episode, 0, now, 1);
        } else {
            history.update(id, "{}", episode, 0, now, 1);
        }
    }

    @Test
    public void latestRedeemRecordIsTheNewestWhateverTheInsertOrder() {
        RedeemPointRecordDao records = new RedeemPointRecordDao(context);
        // The newer record goes in first: its end is 7,203,000 = 3,000 + 120 min × 60,000. The
        // older one ends at 3,601,000 = 1,000 + 3,600,000.
        records.insert(new RedeemPointRecord(null, 2, "2h", 200, 120, 3000L, 7203000L));
        records.insert(new RedeemPointRecord(null, 1, "1h", 100, 60, 1000L, 3601000L));

        RedeemPointRecord latest = records.getLatestRecord();
        assertEquals(Long.valueOf(7203000L), latest.getEndTime());
        // The newest record has 120 minutes, which reads as 2 hours.
        assertEquals(2, latest.getHours());
        List<RedeemPointRecord> all = records.getAllRecords();
        // The list comes back in insert order, which here is also newest end first.
        assertEquals(Long.valueOf(3000L), all.get(0).getRedeemTime());
        assertEquals(Integer.valueOf(100), all.get(1).getCostPoints());

        RedeemPointGiftDao gifts = new RedeemPointGiftDao(context);
        // Inserted with a null id, then read back with 100 points and 60 minutes.
        gifts.insertGift(new RedeemPointGift(null, "1h", 100, 60));
        RedeemPointGift gift = (RedeemPointGift) gifts.getAllGifts().get(0);
        assertEquals(Integer.valueOf(100), gift.getPoints());
        assertEquals(Integer.valueOf(60), gift.getDurationMinutes());
    }
}
