/*
 * Checks the ad paths against a started PtSoccerActivity: AdEvents are driven by hand and results
 * read from GameActivity.adManager and the save data. Host starts a fresh activity before each
 * test.
 */
package net.talbera.android.psdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.talbera.android.psdx.app.AppContext;
import net.talbera.android.psdx.app.GameActivity;
import net.talbera.android.psdx.app.SceneController;
import net.talbera.android.psdx.app.a.CoinTimer;
import net.talbera.android.psdx.app.ads.AdEvents;
import net.talbera.android.psdx.app.ads.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private PtSoccerActivity activity;
    private AppContext view;
    private AdManager ads;

    @Before
    public void setUp() {
        activity = Host.start(true);
        view = activity.renderer;
        ads = GameActivity.adManager;
    }

    @Test
    public void rewardedShowRefillsTheCoinsAndAsksForTheNextAd() {
        CoinTimer timer = new CoinTimer(view, GameActivity.logic, 3, 60000);
        // Two of the three coins passed to CoinTimer are used, so the reward has something to
        // refill.
        timer.consume();
        timer.consume();
        AdEvents.notifyAdEvent(view, new SceneController(view, timer));
        AdEvents.notifyOpened(view);
        Host.runUntil(() -> true);
        // The reward brings the count back to 3, record 60 of the save data reads 0, and the next
        // rewarded ad is already loaded.
        assertEquals(3, timer.getRemaining());
        assertEquals(0, GameActivity.logic.getInt(0, 60));
        assertTrue(ads.rewardedAds.rewardedAd.isLoaded());
    }

    @Test
    public void bannerGoesInAndOutOfTheContainer() {
        AdEvents.notifyLoaded(view);
        // A second loaded notification must not add a second banner, so the container holds the
        // renderer and one banner.
        AdEvents.notifyLoaded(view);
        Host.runUntil(() -> true);
        assertEquals(2, activity.gameView.getChildCount());
        // 50 dp in pixels: at density 2 that is 100.
        assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density), AdEvents.getAdHeight(view));
        assertTrue(AdEvents.isAdActive());
        AdEvents.notifyClosed(view);
        assertEquals(1, activity.gameView.getChildCount());
        assertFalse(AdEvents.isAdActive());
    }

    @Test
    public void interstitialShowsWhenLoadedAndIsAskedForAgain() {
        ShadowLog.clear();
        AdEvents.notifyRewardEarned(view);
        // ShadowLog was cleared first, so only this reward's onAdOpened under the Ads tag counts.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.equals("onAdOpened")).count());
        assertTrue(ads.interstitialAds.interstitialAd.isLoaded());
    }

    @Test
    public void activityLifeDrivesTheAds() {
        // Building a second activity replaces the static adManager, so the asserts below read the
        // new one.
        ActivityController<PtSoccerActivity> life = Robolectric.buildActivity(PtSoccerActivity.class).setup();
        assertTrue(GameActivity.running);
        life.pause();
        assertFalse(GameActivity.running);
        life.stop().destroy();
        assertNull(GameActivity.adManager.admobBanner);
        assertNull(GameActivity.adManager.rewardedAds);
    }
}
