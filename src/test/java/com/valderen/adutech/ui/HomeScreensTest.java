package com.valderen.adutech.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valderen.adutech.R;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.testing.AppDriver;
import com.valderen.adutech.testing.AppHost;
import com.valderen.adutech.ui.fragment.Home2Fragment;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;
import unnamed.DramaListManager;

/** The start and the home screen's four tabs, as a user reaches them from the launcher icon. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    private final BackendStandIn backend = AppHost.realPhoneWithBackend();
    private final AppDriver app = new AppDriver();

    private HomeActivity start() {
        app.launch();
        assertTrue(app.current() instanceof WelComeActivity);
        return app.runUntil(HomeActivity.class, 20_000);
    }

    /** Runs until the feed holds its first drama: its overlay (Play now) shows before, the episode count with it. */
    static void untilTheFeedsFirstDrama(AppDriver app, HomeActivity home) {
        TextView episodes = home.findViewById(R.id.tvOverlayIndex);
        app.runUntil(a -> episodes.length() > 0, 10_000);
    }

    @Test
    public void coldStartLogsInAndReachesTheFeed() {
        int logins = backend.received("auth/login").size();
        start();
        app.runUntilShown("Play now", 10_000);
        assertFalse(LoginHelper.getToken().isEmpty());
        assertEquals(logins + 1, backend.received("auth/login").size());
    }

    @Test
    public void eachTabShowsTheBackendsDramas() {
        HomeActivity home = start();
        untilTheFeedsFirstDrama(app, home);
        int collects = backend.received("dramas/collect/collect").size();
        app.tap(home.findViewById(R.id.llCollect));
        app.runUntil(a -> backend.received("dramas/collect/collect").size() > collects, 5_000);
        assertEquals(collects + 1, backend.received("dramas/collect/collect").size());

        app.tap("Home").runUntilShown("The Heiress Returns", 10_000);
        app.tap("New").runUntilShown(home.getString(R.string.index_recommd_night), 10_000);
        assertEquals(1, ((ViewPager2) home.findViewById(R.id.viewpagerHome1)).getCurrentItem());
        app.tap("Anime");
        assertEquals(2, ((ViewPager2) home.findViewById(R.id.viewpagerHome1)).getCurrentItem());
        app.tap("My list").run(500);
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.listTrack1)).getAdapter().getItemCount());
        app.tap("Me").runUntilShown("Settings", 2_000);
    }

    @Test
    public void moreOpensTheSectionsListFromTheBackend() {
        HomeActivity home = start();
        app.tap("Home").runUntil(a -> freeSectionTitle(home) != null, 10_000);
        View section = freeSectionTitle(home);
        while (section.findViewById(R.id.tvItem1NewDramaMore) == null) {
            section = (View) section.getParent();
        }
        app.tap(section.findViewById(R.id.tvItem1NewDramaMore));
        MoreActivity more = app.runUntil(MoreActivity.class, 2_000);
        RecyclerView list = more.findViewById(R.id.listIndex2);
        app.runUntil(a -> list.getAdapter().getItemCount() > 0, 5_000);
        assertTrue(list.getAdapter().getItemCount() > 0);
        app.runUntilShown(home.getString(R.string.index_recommd_free_title), 1_000);
    }

    /** Discover's free section title (the New page has a section of that name too, without More), or null. */
    private static View freeSectionTitle(HomeActivity home) {
        ArrayList<View> titles = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(titles, home.getString(R.string.index_recommd_free_title), View.FIND_VIEWS_WITH_TEXT);
        return titles.stream().filter(t -> t.getId() == R.id.tvItem1NewDramaTitle && t.isShown()).findFirst().orElse(null);
    }

    @Test
    public void languageChoiceRestartsTheAppWithDramasInThatLanguage() {
        HomeActivity before = start();
        app.tap("Home").runUntilShown("Midnight Contract", 10_000);
        app.tap("Me").tap("Language");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 9, 9);
        app.run(0);
        assertEquals(9, ShareUtils.getInstance().getInt("my_language", -1));
        assertTrue(before.isDestroyed());
        HomeActivity home = app.runUntil(HomeActivity.class, 20_000);
        assertEquals("es", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // For you, in the shuffled order of its two Spanish dramas
        untilTheFeedsFirstDrama(app, home);
        List<String> forYou = AppDriver.visibleTexts(home.getWindow().getDecorView());
        assertTrue(forYou.toString(), forYou.contains("La Heredera") || forYou.contains("Contrato de Medianoche"));
        app.tap("Home").runUntilShown("Contrato de Medianoche", 10_000);
        assertNull(app.shown("Midnight Contract"));
        // the settings and the home lists' cache outlive this test in the sandbox: the next test starts in the
        // phone's language again
        ShareUtils.getInstance().setInt("my_language", -1);
        DramaListManager.getInstance().clearAllLists();
    }

    @Test
    public void theOffersTabIsHighlightedAndAHotStartReturnsToTheLastTab() {
        HomeActivity home = start();
        app.tap("Offers");
        assertTrue(home.findViewById(R.id.rb_Home_offer).isSelected());
        assertFalse(home.findViewById(R.id.rb2Home).isSelected());
        app.tap("Home");
        View searchBar = home.findViewById(R.id.llSearchHome1);
        int[] at = new int[2];
        searchBar.getLocationInWindow(at);
        app.tap("Me");
        assertFalse(home.findViewById(R.id.rb_Home_offer).isSelected());

        // the splash comes back and then opens a new home screen
        app.backgroundAndBack().runUntil(a -> a instanceof HomeActivity && a != home, 20_000);
        HomeActivity back = (HomeActivity) app.current();
        assertNotSame(home, back);
        assertEquals(3, back.getNowIndex());
        assertTrue(back.findViewById(R.id.rb4Home).isSelected());
        app.runUntilShown("Settings", 2_000);
        // discover, under Me, takes no tap: where its search bar lies, the tap opens nothing
        app.tapAt(at[0] + searchBar.getWidth() / 2, at[1] + searchBar.getHeight() / 2).run(200);
        assertSame(back, app.current());
    }

    @Test
    public void aHotStartAfterSearchAndBackReturnsToTheHomeTab() {
        HomeActivity home = start();
        app.tap("Home").tap(home.findViewById(R.id.llSearchHome1));
        app.runUntil(SearchActivity.class, 2_000);
        app.back().runUntil(HomeActivity.class, 2_000);
        app.tap("Me");

        // the splash comes back, then the last page: home on Me, not a new search
        app.backgroundAndBack().runUntil(a -> a != home && !(a instanceof WelComeActivity), 20_000);
        HomeActivity back = app.runUntil(HomeActivity.class, 0);
        assertNotSame(home, back);
        assertEquals(3, back.getNowIndex());

        // turning the phone recreates the screen: no hot start, the splash stays away
        // (the same intent: not a new screen from the splash)
        Activity turned = app.rotate().run(500).current();
        assertNotSame(back, turned);
        assertSame(back.getIntent(), turned.getIntent());
    }

    @Test
    public void theFeedsOverlayShowsTheDramaOfThePageAfterAnAdPage() {
        HomeActivity home = start();
        untilTheFeedsFirstDrama(app, home);
        ViewPager2 feed = home.findViewById(R.id.viewPager2Home2);
        TextView title = home.findViewById(R.id.tvOverlayName);
        feed.setCurrentItem(1, false);
        String second = title.getText().toString();
        feed.setCurrentItem(0, false);
        // as after a gate hit with a native ad at hand: the ad page comes right after the current page
        ((Home2Fragment.FeedListAdapter) feed.getAdapter()).insertAdFragment();
        feed.setCurrentItem(1, false);
        assertNotEquals(second, title.getText().toString());
        feed.setCurrentItem(2, false);
        assertEquals(second, title.getText().toString());
    }
}
