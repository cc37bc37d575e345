package com.valderen.adutech.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.valderen.adutech.R;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.testing.AppDriver;
import com.valderen.adutech.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Search from the discover tab: results from the backend, the keyword kept as a history tag, a result played, and a
 * keyword without a match empties the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchShowsResultsAndKeepsTheKeyword() {
        AppHost.realPhoneWithBackend();
        AppDriver app = new AppDriver();
        app.launch();
        app.runUntil(HomeActivity.class, 20_000);
        app.runUntilShown("Play now", 10_000);
        app.tap("Home").tap("Search dramas");
        SearchActivity search = app.runUntil(SearchActivity.class, 2_000);

        EditText field = search.findViewById(R.id.etHome1Search);
        field.setText("Crown");
        app.tap(search.findViewById(R.id.btnHome1Search)).runUntilShown("Crown of Ashes", 5_000);

        app.tap("Crown of Ashes");
        PlayActivity player = app.runUntil(PlayActivity.class, 5_000);
        assertEquals("other", player.getIntent().getStringExtra("sourceType"));
        player.finish();
        app.runUntil(SearchActivity.class, 2_000);

        field.setText("");
        app.runUntilShown("Crown", 1_000);
        assertEquals("[\"Crown\"]", ShareUtils.getInstance().getString("search_history"));
        app.tap("Crown").runUntilShown("Crown of Ashes", 5_000);

        field.setText("zebra");
        app.tap(search.findViewById(R.id.btnHome1Search)).runUntil(a -> app.shown("Crown of Ashes") == null, 5_000);
        assertNull(app.shown("Crown of Ashes"));

        // The same keyword again, with no page left to load, closes its loading dialog.
        app.run(1_000).tap(search.findViewById(R.id.btnHome1Search)).run(500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A new keyword sent while the last search is still running is searched too.
        field.setText("zebra");
        search.findViewById(R.id.btnHome1Search).performClick();
        field.setText("Crown");
        search.findViewById(R.id.btnHome1Search).performClick();
        app.runUntilShown("Crown of Ashes", 5_000);
    }
}
