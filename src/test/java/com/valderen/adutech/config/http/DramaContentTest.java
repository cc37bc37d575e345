/*
 * Tests against the backend the test host starts, with a guest signed in before each test. They
 * cover paging of the drama list, recording an ad unlock and seeing it in the unlock info, and
 * fetching a subtitle from another host. Each service call reports into an AppHost.Answer. Tests
 * wait on it with ok() to take the value, or with await() to read the error, and read flag for the
 * "has more" answer.
 */
package com.valderen.adutech.config.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valderen.adutech.config.http.model.bo.ValdeRenNewListBo;
import com.valderen.adutech.config.http.model.vo.ValdeRenMonetizationVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenNewListVo;
import com.valderen.adutech.config.http.model.vo.ValdeRenUnlockInfoVo;
import com.valderen.adutech.config.http.setvice.DramaNewShortService;
import com.valderen.adutech.config.http.setvice.DramaRecommondService;
import com.valderen.adutech.config.http.setvice.DramaUnlockService;
import com.valderen.adutech.config.http.setvice.DramaVodPlayerService;
import com.valderen.adutech.testing.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The signed-in guest's content: a list in pages, an episode unlocked by an ad, and a subtitle. */
@RunWith(RobolectricTestRunner.class)
public class DramaContentTest {

    @Before
    public void signIn() throws Exception {
        // Each test starts with a fresh backend and a new guest session.
        AppHost.realPhoneWithBackend();
        AppHost.loginGuest();
    }

    /**
     * Builds a request for English page pageNum and waits with ok() before returning the answer.
     */
    private static AppHost.Answer<List<ValdeRenNewListVo>> page(int pageNum) throws InterruptedException {
        ValdeRenNewListBo bo = new ValdeRenNewListBo();
        bo.setLanguage("en");
        bo.setPageNum(pageNum);
        AppHost.Answer<List<ValdeRenNewListVo>> answer = new AppHost.Answer<>();
        new DramaNewShortService().getPlayletDramaList(bo, "test", answer);
        answer.ok();
        return answer;
    }

    @Test
    public void aListPageAndTheNextPage() throws Exception {
        AppHost.Answer<List<ValdeRenNewListVo>> first = page(1);
        AppHost.Answer<List<ValdeRenNewListVo>> second = page(2);
        // A full page holds 10 dramas.
        assertEquals(10, first.value.size());
        // The flag is true for a full page and false for the last one.
        assertTrue("a full page may have more", first.flag);
        assertFalse("the last page has no more", second.flag);

        Set<String> ids = new HashSet<>();
        for (ValdeRenNewListVo vo : first.value) {
            ids.add(vo.getDramaId());
        }
        for (ValdeRenNewListVo vo : second.value) {
            // Set.add returns false for an id already seen, so any drama repeated from page 1
            // fails here and is named in the message.
            assertTrue("page 2 repeats " + vo.getDramaId(), ids.add(vo.getDramaId()));
        }
        // 10 + 2 = 12 distinct ids, so the second page holds 2 dramas.
        assertEquals(12, ids.size());
        // newest first
        assertTrue(first.value.get(0).getPublishedAt().compareTo(first.value.get(9).getPublishedAt()) > 0);
    }

    @Test
    public void anUnlockIsRecordedThenSeenInUnlockInfo() throws Exception {
        DramaUnlockService unlock = new DramaUnlockService();
        AppHost.Answer<ValdeRenUnlockInfoVo> before = new AppHost.Answer<>();
        unlock.getUnlockInfo("101", 5, null, before);
        // Before any unlock, episode 5 of drama 101 shows no ad use.
        assertEquals(0, before.ok().getAdUsedCount());

        AppHost.Answer<String> unlocked = new AppHost.Answer<>();
        unlock.postUnlockAd("101", 5, unlocked);
        // Waits until the unlock is recorded before reading the info again.
        unlocked.ok();

        AppHost.Answer<ValdeRenUnlockInfoVo> after = new AppHost.Answer<>();
        unlock.getUnlockInfo("101", 5, null, after);
        // The count goes from 0 to 1 after one ad unlock.
        assertEquals(1, after.ok().getAdUsedCount());

        AppHost.Answer<ValdeRenMonetizationVo> monetization = new AppHost.Answer<>();
        new DramaRecommondService().getMonetization("101", null, monetization);
        // The unlocked episode appears in the monetization info as the string "5".
        assertEquals(java.util.Collections.singletonList("5"), monetization.ok().getUnlockedEpisodeIds());

        AppHost.Answer<String> free = new AppHost.Answer<>();
        unlock.postUnlockAd("101", 2, free);
        // Episode 2 is refused with this message. await() is used because the call is expected to
        // fail.
        assertEquals("episode 2 is free", free.await().error.getMessage());
    }

    @Test
    public void aSubtitleOnAnotherHostIsFetchedWithoutTheUsersToken() throws Exception {
        // Port 0 lets the system pick a free port. The handler echoes back the Authorization
        // header it received.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            // String.valueOf(null) gives "null", so a request sent without the header gets the
            // body "null".
            byte[] body = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        try {
            AppHost.Answer<String> subtitle = new AppHost.Answer<>();
            new DramaVodPlayerService().getSubTitleByUrl("http://127.0.0.1:" + other.getAddress().getPort() + "/1.srt", subtitle);
            // "null" shows the subtitle request reached the other host without an Authorization
            // header.
            assertEquals("null", subtitle.ok());
        } finally {
            // The server is stopped in finally, so its port is freed even when the assertion
            // fails.
            other.stop(0);
        }
    }
}
