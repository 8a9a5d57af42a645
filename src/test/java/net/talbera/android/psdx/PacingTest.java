/*
 * Checks how GameLogic paces frames and when it stops. sleepFor waits out a frame length measured
 * from the mark set by markNext. update goes on only while AppContext.thread is set and a view is
 * attached, and blocks while the activity is paused. ValueHistory keeps the last five values
 * pushed.
 */
package net.talbera.android.psdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.FutureTask;

import net.talbera.android.psdx.app.AppContext;
import net.talbera.android.psdx.app.GameActivity;
import net.talbera.android.psdx.app.GameLogic;
import net.talbera.android.psdx.app.ValueHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacingTest {
    private AppContext view;
    private GameLogic logic;

    @Before
    public void setUp() {
        view = Robolectric.buildActivity(PtSoccerActivity.class).setup().get().renderer;
        AppContext.thread = new Thread();
        logic = new GameLogic(new ValueHistory(), view);
        logic.setView(view);
    }

    @Test
    public void framesKeepTheirPaceUntilTheViewStops() {
        logic.markNext();
        long start = System.currentTimeMillis();
        for (int i = 0; i < 8; i++) {
            assertTrue(logic.sleepFor(25));
            assertTrue(logic.update());
        }
        long spent = System.currentTimeMillis() - start;
        // Eight 25 ms frames take about 200 ms, so the run must land between 190 and 400 ms.
        assertTrue(spent >= 190 && spent < 400);

        AppContext.thread = null;
        assertFalse(logic.update());
        AppContext.thread = new Thread();
        // Setting the thread again is not enough: once update has seen no thread, the view must be
        // attached again before update returns true.
        assertFalse(logic.update());
        logic.setView(view);
        assertTrue(logic.update());
    }

    @Test
    public void updateWaitsWhileTheActivityIsPaused() throws Exception {
        GameActivity.running = false;
        FutureTask<Boolean> update = Host.onGameThread(logic::update);
        // With running false, update must still be blocked after 300 ms; setting running to true
        // releases it.
        Thread.sleep(300);
        assertFalse(update.isDone());
        GameActivity.running = true;
        assertTrue(Host.answer(update));
    }

    @Test
    public void historyKeepsTheLastFiveValues() {
        ValueHistory history = new ValueHistory();
        for (int scene = 1; scene <= 7; scene++) history.push(scene);
        assertTrue(history.isCurrent(7));
        assertTrue(history.matchesAgo(1, 6));
        // After pushing 1 to 7, four steps back is 3 and five steps back is 0, so only five values
        // are kept and older slots read 0.
        assertEquals(3, history.valueAgo(4));
        assertEquals(0, history.valueAgo(5));
    }
}
