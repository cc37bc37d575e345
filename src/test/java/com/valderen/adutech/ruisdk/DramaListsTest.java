/*
 * Tests the drama lists served through ValdeRenSdk against a local backend: the short-play
 * provider's feed and paged search, the fallback to the app's own list when the short-play service
 * does not answer, and a home refresh that yields no modules. startSdk runs the app's SDK init and
 * waits until it settles on the expected drama type. Page collects one asynchronous answer, and
 * await() runs the main looper until it arrives.
 */
package com.valderen.adutech.ruisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.shortplay.api.PSSDK;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.ruisdk.model.RuiDrama;
import com.valderen.adutech.ruisdk.model.RuiInterface;
import com.valderen.adutech.ruisdk.sdk.base.BaseRuiSdkData;
import com.valderen.adutech.testing.AppHost;
import com.valderen.adutech.testing.MainLooper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import backend.BackendStandIn;
import unnamed.DramaListManager;

/** The drama lists the screens get through ValdeRenSdk: the short-play SDK's feed and search, the app's own list. */
@RunWith(RobolectricTestRunner.class)
public class DramaListsTest {
    private BackendStandIn backend;

    @Before
    public void host() throws InterruptedException {
        // Only the last two tests log in as a guest; the first two run with the host alone.
        backend = AppHost.realPhoneWithBackend();
    }

    /** What the app does at start (MyApp), now that the base URL points where the test wants it. */
    static int startSdk(int expectedType) throws InterruptedException {
        boolean[] answered = {false};
        ValdeRenSdk.getInstance().init(RuntimeEnvironment.getApplication(), new RuiInterface.InitListener() {
            @Override
            public void oninitSuccess() {
                // Set on success and on failure alike: the wait is for the type the init settles
                // on, not for success.
                answered[0] = true;
            }

            @Override
            public void oninitFailed() {
                answered[0] = true;
            }
        });
        // For the short-play type, the short-play SDK's own init must also have succeeded.
        MainLooper.until("the drama type " + expectedType, () -> answered[0] && ValdeRenSdk.getInstance().getDramaType() == expectedType
                && (expectedType != RuiDrama.DRAMA_SHORTPLAY || PSSDK.getInitState() == PSSDK.InitState.SUCCESS));
        return expectedType;
    }

    /**
     * One listener per request; the fields are volatile so the polling loop sees values set by a
     * callback on another thread.
     */
    static final class Page implements RuiInterface.ActionResultListener {
        volatile RuiInterface.FeedListLoadResult<RuiDrama> result;
        volatile RuiInterface.ErrorInfo error;

        @Override
        public void onFail(RuiInterface.ErrorInfo errorInfo) {
            error = errorInfo;
        }

        @Override
        public void onSuccess(RuiInterface.FeedListLoadResult<RuiDrama> feedListLoadResult) {
            result = feedListLoadResult;
        }

        Page await() throws InterruptedException {
            // Either answer ends the wait; an error then fails the test with its text.
            MainLooper.until("a page", () -> result != null || error != null);
            assertTrue("the request failed: " + error, result != null);
            return this;
        }

        /**
         * Exact title match over the page; a missing title fails the test.
         */
        RuiDrama find(String title) {
            for (RuiDrama drama : result.dataList) {
                if (drama.title.equals(title)) {
                    return drama;
                }
            }
            throw new AssertionError(title + " is not on the page");
        }
    }

    @Test
    public void theShippedConfigFeedsTheShortPlayDramasOfTheLanguage() throws Exception {
        int type = startSdk(RuiDrama.DRAMA_SHORTPLAY);
        BaseRuiSdkData feed = ValdeRenSdk.getInstance().feedListByCategoryIds(type);
        feed.setAllID();
        Page page = new Page();
        feed.doGetData("", page);
        page.await();

        assertEquals("the 12 English dramas, not the Spanish ones", 12, page.result.dataList.size());
        assertFalse(page.result.hasMore);
        assertEquals("newest first", "Married to the Mayor", page.result.dataList.get(0).title);
        RuiDrama heiress = page.find("The Heiress Returns");
        assertEquals(RuiDrama.DRAMA_SHORTPLAY, heiress.dramaType);
        assertEquals(12, heiress.total);
        assertEquals(Arrays.asList("Revenge", "CEO"), Arrays.asList(heiress.getCategories()));
    }

    @Test
    public void aSearchComesInPagesAndFindsByTitleOrId() throws Exception {
        int type = startSdk(RuiDrama.DRAMA_SHORTPLAY);
        BaseRuiSdkData search = ValdeRenSdk.getInstance().searchDrama(type);
        Page first = new Page();
        search.doGetData("", first);
        first.await();
        // The first page holds 10 of the 12 dramas and says more follow; addDataByOne must return
        // the remaining 2 and report no more.
        assertEquals(10, first.result.dataList.size());
        assertTrue(first.result.hasMore);

        Page second = new Page();
        search.addDataByOne(second);
        second.await();
        assertEquals(2, second.result.dataList.size());
        assertFalse(second.result.hasMore);
        Set<Long> ids = new HashSet<>();
        for (RuiDrama drama : first.result.dataList) {
            ids.add(drama.id);
        }
        for (RuiDrama drama : second.result.dataList) {
            // HashSet.add returns false on a repeat, so an id from page 1 showing again on page 2
            // fails.
            assertTrue("page 2 repeats " + drama.title, ids.add(drama.id));
        }

        Page byTitle = new Page();
        search.doGetData("heiress", byTitle);
        byTitle.await();
        assertEquals(1, byTitle.result.dataList.size());
        assertEquals(101L, byTitle.result.dataList.get(0).id);

        Page byId = new Page();
        // The long overload searches by id; drama 104 is checked by its title.
        search.doGetData(104L, byId);
        byId.await();
        assertEquals("Wolf of the Northern Pass", byId.result.dataList.get(0).title);
    }

    @Test
    public void withoutTheShortPlayServiceTheAppsOwnListIsUsed() throws Exception {
        AppHost.loginGuest();
        Object config = ReflectionHelpers.getField(ConfigLoaderUtil.getInstance(), "appConfig");
        // The base URL is moved away while the SDKs start, so the short-play service cannot answer
        // and init must settle on DRAMA_RUIPLAY2; the URL is restored before the list request,
        // which needs the backend.
        ReflectionHelpers.setField(config, "baseUrl", "http://127.0.0.1:1/");
        int type = startSdk(RuiDrama.DRAMA_RUIPLAY2);
        ReflectionHelpers.setField(config, "baseUrl", backend.baseUrl());

        Page page = new Page();
        ValdeRenSdk.getInstance().feedListByCategoryIds(type).doGetData("", page);
        page.await();
        assertEquals(10, page.result.dataList.size());
        assertTrue(page.result.hasMore);
        // each drama goes to the provider of its supplier: 101-106 are the first's, 107-112 the second's
        for (RuiDrama drama : page.result.dataList) {
            assertEquals(drama.title, drama.id <= 106 ? RuiDrama.DRAMA_RUIPLAY : RuiDrama.DRAMA_RUIPLAY2, drama.dramaType);
            // Each type met on the page must have a provider.
            assertTrue(ValdeRenSdk.getInstance().getSdk(drama.dramaType) != null);
        }
    }

    @Test
    public void homeModulesWithoutBannerEntriesStillAnswerTheWaitingCaller() throws Exception {
        AppHost.loginGuest();
        ShareUtils.getInstance().setInt("my_language", 3); // Korean: the stand-in has no dramas, so no modules at all
        Page page = new Page();
        DramaListManager.getInstance().forceRefresh(page); // the request is built here, in Korean
        // The language is reset to -1 before waiting, once the request has been built.
        ShareUtils.getInstance().setInt("my_language", -1);
        page.await();
        // A home with no modules must still answer the caller, with an empty page, instead of
        // leaving it waiting.
        assertTrue(page.result.dataList.isEmpty());
    }
}
