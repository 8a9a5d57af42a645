/*
 * Checks a coin timer that holds three coins, hands them out through consume and gives one back
 * per minute. It counts from a static end time that is shared by every timer and is also written
 * to save record 0:60. Each test gets its timer from timer(), which clears that end time, then
 * loads and updates once before any assertion.
 */
package net.talbera.android.psdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.talbera.android.psdx.app.AppContext;
import net.talbera.android.psdx.app.GameActivity;
import net.talbera.android.psdx.app.SaveDataStore;
import net.talbera.android.psdx.app.a.CoinTimer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoinTimerTest {
    private static final long MINUTE = 60000;
    private AppContext view;
    private SaveDataStore store;

    @Before
    public void setUp() {
        view = Robolectric.buildActivity(PtSoccerActivity.class).setup().get().renderer;
        store = GameActivity.logic;
    }

    private CoinTimer timer() {
        // The end time is static and outlives any single timer, so it is cleared before a new
        // timer loads; otherwise coins spent in one test would still be pending in the next.
        CoinTimer.endTime = -1;
        CoinTimer timer = new CoinTimer(view, store, 3, MINUTE);
        timer.load();
        timer.update(0);
        return timer;
    }

    @Test
    public void spentCoinsComeBackOnePerInterval() {
        CoinTimer timer = timer();
        assertEquals(0, timer.getTimeLeft());
        for (int i = 0; i < 3; i++) assertTrue(timer.consume());
        assertFalse(timer.consume());
        timer.update(0);
        assertEquals(0, timer.getRemaining());
        assertEquals(MINUTE, timer.getTimeLeft(), 1000);

        // Moving the end time back one minute counts as a minute passing, so update gives back one
        // coin. Moving it back two more minutes returns the last two, after which the end time and
        // its saved copy both read 0.
        CoinTimer.endTime -= MINUTE;
        timer.update(0);
        assertEquals(1, timer.getRemaining());
        CoinTimer.endTime -= 2 * MINUTE;
        timer.update(0);
        assertEquals(3, timer.getRemaining());
        assertEquals(0, CoinTimer.endTime);
        assertEquals(0, store.getInt(0, 60));
    }

    @Test
    public void endTimeSurvivesANewTimerAndResetRefills() {
        CoinTimer timer = timer();
        timer.consume();
        timer.consume();
        long end = CoinTimer.endTime;
        assertEquals((int) end, store.getInt(0, 60));

        // timer() sets the end time to -1 before loading, yet the old end comes back, so load must
        // read it from the store; two coins spent of three leaves one.
        timer = timer();
        assertEquals(end, CoinTimer.endTime);
        assertEquals(1, timer.getRemaining());
        timer.reset();
        assertEquals(3, timer().getRemaining());
    }
}
