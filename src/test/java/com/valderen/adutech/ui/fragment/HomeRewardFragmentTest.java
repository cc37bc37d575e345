/*
 * Tests HomeRewardFragment, in most cases hosted alone in a plain FragmentActivity and in one case
 * inside the full app driven by AppDriver. openPage waits for a signed-in user and then calls
 * reopen, which puts a fresh fragment in place of the last one; doOfferwallTask completes one task
 * on the TJActivity built from the captured intent, and confirmFirstGift or redeemFirstGift
 * redeems the first gift in the list. The tests share the host and page fields, the Tapjoy balance
 * in the "tapjoy_currency" preferences keyed by user id, and the records kept by
 * RedeemPointRecordDao. They check points shown after tasks, a redeem that spends points and
 * chains its ad-free window, a refused redeem, and leaving the page before a redeem runs.
 */
package com.valderen.adutech.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tapjoy.TJActivity;
import com.valderen.adutech.R;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.utils.ShareUtils;
import com.valderen.adutech.testing.AppDriver;
import com.valderen.adutech.testing.AppHost;
import com.valderen.adutech.testing.MainLooper;
import com.valderen.adutech.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.RedeemPointGift;
import unnamed.RedeemPointGiftDao;
import unnamed.RedeemPointRecord;
import unnamed.RedeemPointRecordDao;

/**
 * The reward page: a task done on the offerwall raises the Tapjoy balance it shows as points, on the
 * offers tab as soon as the user is back from the offerwall; redeeming a gift spends points and
 * records an ad-free window after the latest one; too few points are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRewardFragmentTest {
    /**
     * Set only by openPage; the full-app test does not use it.
     */
    private FragmentActivity host;
    /**
     * Replaced on each reopen, so the helpers always act on the newest fragment.
     */
    private HomeRewardFragment page;

    private void openPage() throws InterruptedException {
        AppHost.realPhoneWithBackend();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The balance key in the preferences is "balance_" plus this id, so tests that read or
        // write it need the id to be set first.
        MainLooper.until("the signed-in user", () -> LoginHelper.getUserId() > 0);
        reopen();
    }

    private void reopen() {
        page = new HomeRewardFragment();
        // replace leaves one reward fragment in the content view, and commitNow attaches it at
        // once; the idle that follows runs what it posted on creation before points() reads the
        // text.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int points() {
        TextView shown = page.requireView().findViewById(R.id.tv_main_reward_points);
        // parseInt throws on text that isn't a plain integer, such as an empty label, so a page
        // that hasn't shown its points fails right here.
        return Integer.parseInt(shown.getText().toString());
    }

    private void doOfferwallTask() {
        page.requireView().findViewById(R.id.btn_main_reward_task).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The start is only recorded, so the offerwall has to be built from the captured intent by
        // hand.
        Intent offerwall = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(TJActivity.class.getName(), offerwall.getComponent().getClassName());
        TJActivity wall = Robolectric.buildActivity(TJActivity.class, offerwall).setup().get();
        ViewGroup tasks = (ViewGroup) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
        // Taps the second child of the offerwall's content and then confirms the dialog it opens;
        // offerwallTaskShowsAsPoints expects 100 points after one pass.
        tasks.getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A fresh fragment reads the balance again as it stands after the task.
        reopen();
    }

    private void redeemFirstGift() {
        confirmFirstGift();
        // One second of looper time lets the confirmed redeem finish; confirmFirstGift alone
        // leaves it pending, which the last test relies on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private void confirmFirstGift() {
        RecyclerView gifts = page.requireView().findViewById(R.id.rv_main_reward_base);
        // A RecyclerView has no child rows until it has been measured and laid out; an exact
        // 1000×1000 size gives getChildAt(0) the first gift's row.
        int exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        gifts.measure(exactly, exactly);
        gifts.layout(0, 0, 1000, 1000);
        gifts.getChildAt(0).findViewById(R.id.btn_reward_redeem_point).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
    }

    @Test
    public void offerwallTaskShowsAsPoints() throws InterruptedException {
        openPage();
        assertEquals(0, points());
        doOfferwallTask();
        assertEquals(100, points());
    }

    @Test
    public void backFromTheOfferwallOrOnSwitchingToItTheOffersTabShowsTheSignedInUsersNewPoints() {
        AppHost.realPhoneWithBackend();
        AppDriver app = new AppDriver().launch();
        HomeActivity home = app.runUntil(HomeActivity.class, 20_000);
        app.runUntilShown("Play now", 10_000);
        assertTrue(LoginHelper.getUserId() > 0);
        app.tap("Offers").run(200);
        TextView points = home.findViewById(R.id.tv_main_reward_points);
        assertEquals("0", points.getText().toString());

        // Each pass adds 100: "100" after the first and "200" after the second.
        for (int task = 1; task <= 2; task++) {
            app.tap("Go to tasks").runUntil(TJActivity.class, 2_000);
            app.tap("Complete task +100 Points");
            app.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
            app.runUntil(HomeActivity.class, 2_000);
            // Extra time after coming back to HomeActivity, so the text has been updated before it
            // is checked.
            app.run(200);
            assertEquals(String.valueOf(100 * task), points.getText().toString());
        }

        // points that Tapjoy's server credits while the user is on another tab show on switching back
        app.tap("Me");
        // Written while another tab is showing; the check then expects 250 and not 200 + 250, so
        // the tab shows the stored balance rather than adding to it.
        home.getSharedPreferences("tapjoy_currency", 0).edit().putInt("balance_" + LoginHelper.getUserId(), 250).commit();
        app.tap("Offers").run(200);
        assertEquals("250", points.getText().toString());
    }

    @Test
    public void redeemSpendsPointsAndChainsTheWindowAfterTheLatestRecord() throws InterruptedException {
        openPage();
        doOfferwallTask();
        RedeemPointGift gift = (RedeemPointGift) new RedeemPointGiftDao(host).getAllGifts().get(0);
        RedeemPointRecordDao records = new RedeemPointRecordDao(host);
        long latestEnd = System.currentTimeMillis() + 3_600_000L;
        // A 60-minute record started now (T) and ending at latestEnd = T + 3,600,000. The redeem
        // must start at latestEnd, not at now: a 60-minute gift, for example, would end at T +
        // 7,200,000.
        records.insert(new RedeemPointRecord(null, gift.getId(), gift.getName(), 0, 60, latestEnd - 3_600_000L, latestEnd));

        redeemFirstGift();

        // Starts from the 100 points given by one offerwall task.
        assertEquals(100 - gift.getPoints(), points());
        RedeemPointRecord redeemed = records.getLatestRecord();
        assertEquals(latestEnd, (long) redeemed.getRedeemTime());
        assertEquals(latestEnd + gift.getDurationMinutes() * 60_000L, (long) redeemed.getEndTime());
        reopen();
        // Checked again on a fresh fragment, so the spent balance has to be stored and not only
        // shown.
        assertEquals(100 - gift.getPoints(), points());
    }

    @Test
    public void redeemWithTooFewPointsIsRefused() throws InterruptedException {
        openPage();
        // At 0 points: the error toast appears, no record is written and the balance stays 0.
        redeemFirstGift();

        assertEquals(host.getString(R.string.main_reward_redeem_point_confirm_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new RedeemPointRecordDao(host).getAllRecords().size());
        assertEquals(0, points());
    }

    @Test
    public void leavingThePageBeforeTheRedeemRunsOrTheBalanceLandsSpendsNothingButSavesTheBalance() throws InterruptedException {
        openPage();
        doOfferwallTask();
        confirmFirstGift();
        // The balance changes after the confirm but before the looper has run the redeem; the
        // fragment is then removed.
        host.getSharedPreferences("tapjoy_currency", 0).edit().putInt("balance_" + LoginHelper.getUserId(), 250).commit();
        page.refresh();
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // No record and a saved 250 show that the pending redeem spent nothing and that the newest
        // balance was kept.
        assertEquals(0, new RedeemPointRecordDao(host).getAllRecords().size());
        assertEquals(250, ShareUtils.getInstance().getInt("share_reward_remaining_points", 0));
    }
}
