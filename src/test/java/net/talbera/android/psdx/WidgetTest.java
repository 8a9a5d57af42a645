/*
 * Runs Widget dialogs on the game thread through Host.onGameThread: two-choice decisions, notices
 * and the coin TimerScreen. They are answered with touches sent to the GameView and keys
 * dispatched to the started activity. Each test starts the app past the gate, wires a fresh
 * AdHandler with mask 0xff and a GameLogic to the same view, and whitens the screen bitmap so that
 * whatever the dialog draws can be seen. run returns the pending answer, which Host.answer waits
 * for, and Host.pause after each event gives the game thread time to react before the next step.
 */
package net.talbera.android.psdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.concurrent.FutureTask;

import net.talbera.android.psdx.app.AdHandler;
import net.talbera.android.psdx.app.GameActivity;
import net.talbera.android.psdx.app.GameLogic;
import net.talbera.android.psdx.app.OffscreenBuffer;
import net.talbera.android.psdx.app.SpriteRenderer;
import net.talbera.android.psdx.app.ValueHistory;
import net.talbera.android.psdx.app.a.CoinTimer;
import net.talbera.android.psdx.app.a.TimerScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private PtSoccerActivity activity;
    private GameView view;
    private ResourceReader reader;
    private AdHandler input;
    private GameLogic logic;
    private Bitmap picture;

    @Before
    public void setUp() throws Exception {
        activity = Host.start(true);
        view = (GameView) activity.renderer;
        reader = new ResourceReader();
        input = new AdHandler(view.stage, view);
        input.setMask(0xff);
        logic = new GameLogic(new ValueHistory(), view);
        logic.setView(view);
        picture = Host.bitmap(SpriteRenderer.screen);
        // With a white start, the dimmed scene reads as red of about 0x7f, which the tests check
        // later.
        picture.eraseColor(Color.WHITE);
    }

    private Widget decision() {
        Widget widget = new Widget("KEEP ON PLAYING?", "YES", "NO", 0, 120, 120, 200, 80, true, 10);
        widget.setListener(activity.soundManager);
        return widget;
    }

    private FutureTask<Boolean> run(Widget widget) {
        FutureTask<Boolean> answer = Host.onGameThread(() -> widget.runLoop(reader, view, input, logic));
        Host.pause();
        return answer;
    }

    /** A point inside the hit box of choice 0 or 1, laid out as Widget does. */
    private float[] box(int choice) {
        // Worked example for s = 1: w = 200, so choice 0 starts at x = 60 and choice 1 at x = 160.
        // y is half the scaled view height plus 80. The point returned is 14 pixels right of x and
        // 23 pixels above y.
        float s = ResourceReader.renderer.scaleX;
        int w = (int) (200 * s);
        int x = (320 - w) / 2 + choice * (w / 2);
        int y = (int) (reader.getViewHeight() * reader.heightScale * 0.5f) + (int) (80 * s);
        return new float[] {x + 10 * s + 4, y - 27 * s + 4};
    }

    private int pixel(float[] at) {
        // Reads 10 pixels right and 10 pixels below the touch point, so the press does not sit
        // exactly on the pixel being sampled.
        return picture.getPixel((int) at[0] + 10, (int) at[1] + 10);
    }

    /**
     * With release false the finger stays down, and no ACTION_UP is sent.
     */
    private void touch(float[] at, boolean release) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        Host.pause();
        if (release) {
            view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0], at[1], 0));
            Host.pause();
        }
    }

    private void key(int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        Host.pause();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        Host.pause();
    }

    @Test
    public void decisionIsDrawnOverTheDimmedSceneAndAnsweredByTouch() throws Exception {
        // A queue size and touch mode are set that differ from the defaults, so the last checks
        // can show that the dialog leaves them as it found them.
        input.setQueueSize(4);
        input.setTouchMode(2);
        Widget widget = new Widget("KEEP ON PLAYING?", "YES", "NO", 0, 120, 120, 200, 80, true, 300);
        widget.setListener(activity.soundManager);
        FutureTask<Boolean> answer = run(widget);
        // Before any press, choice 0 is selected and drawn differently from choice 1.
        int selected = pixel(box(0));
        int other = pixel(box(1));
        // a press shows for one frame
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, box(0)[0], box(0)[1], 0));
        // Waits for the frame that shows the press on box 0.
        Host.runUntil(() -> pixel(box(0)) != selected);
        int pressed = pixel(box(0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, box(0)[0], box(0)[1], 0));
        // Releasing inside choice 0 answers true.
        assertTrue(Host.answer(answer));
        assertTrue(selected != other && pressed != other);
        // A pixel of the scene outside the box shows the dim, red 0x7f give or take 1.
        assertEquals(0x7f, Color.red(picture.getPixel(2, 460)), 1);
        // the box, darker than the dimmed scene, with its text
        assertTrue(Color.red(picture.getPixel(30, 238)) < 0x7f - 40);
        int text = 0;
        for (int x = 30; x < 290; x++) {
            for (int y = 238; y < 270; y++) {
                if (picture.getPixel(x, y) == Color.WHITE) text++;
            }
        }
        // Text pixels are counted in x 30 to 289 and y 238 to 269; more than 20 white pixels count
        // as drawn text.
        assertTrue(text > 20);
        assertEquals(4, input.getQueueSize());
        assertEquals(2, input.getTouchMode());
        // Sound 0 was played through the listener set on the widget.
        assertTrue(Host.sounds(activity.soundManager).wasResourcePlayed(R.raw.rpsd));
    }

    @Test
    public void touchOutsideDoesNothingAndTheOtherBoxAnswersFalse() throws Exception {
        FutureTask<Boolean> answer = run(decision());
        // A tap at (2, 2) misses both boxes and leaves the dialog open.
        touch(new float[] {2, 2}, true);
        assertFalse(answer.isDone());
        touch(box(1), true);
        assertFalse(Host.answer(answer));
    }

    @Test
    public void keysMoveTheChoiceAndBackCancels() throws Exception {
        Widget widget = decision();
        FutureTask<Boolean> answer = run(widget);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // outcome follows the keys: right moves to choice 1 and left moves back to 0.
        assertEquals(1, widget.outcome);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, widget.outcome);
        // Back cancels the decision with false, keeps the activity running and plays sound 2.
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(Host.answer(answer));
        assertFalse(activity.isFinishing());
        assertTrue(Host.sounds(activity.soundManager).wasResourcePlayed(R.raw.rpsd + 2));
    }

    @Test
    public void noticeClosesOnTouchOnlyWhenMadeTo() throws Exception {
        // The flag before the last argument decides whether a touch closes the notice. With false,
        // only a key closes it, and a notice still answers true on back.
        FutureTask<Boolean> answer = run(new Widget("GOAL!", 120, 120, 200, 80, true, true, 10));
        touch(box(0), true);
        assertTrue(Host.answer(answer));

        answer = run(new Widget("GOAL!", 120, 120, 200, 80, true, false, 10));
        touch(box(0), true);
        assertFalse(answer.isDone());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(Host.answer(answer));
    }

    @Test
    public void stoppedViewEndsTheDialog() throws Exception {
        FutureTask<Boolean> answer = run(decision());
        // Destroying the surface ends a running dialog with false.
        view.surfaceDestroyed(view.holder);
        assertFalse(Host.answer(answer));
    }

    @Test
    public void savedRegionIsDrawnFromAFreshBuffer() throws Exception {
        Widget notice = new Widget("", 120, 120, 40, 40, false, false, 10);
        notice.surface = OffscreenBuffer.create(100, 100);
        notice.surface.bitmap.eraseColor(Color.RED);
        notice.useBuffer = true;
        // The region runs from 90 to 110 in each direction, but the buffer is only 100 wide and
        // high, so just 90 to 99 is red: a 10 by 10 corner.
        notice.offsetX = 90;
        notice.offsetY = 90;
        notice.bufferWidth = 20;
        notice.bufferHeight = 20;
        FutureTask<Boolean> answer = run(notice);
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(Host.answer(answer));
        // the 10 by 10 red corner of the region, the rest of the buffer left clear
        assertEquals(Color.RED, picture.getPixel(165, 240));
        // The pixel 10 further each way lies outside the red corner and shows the dimmed white.
        assertEquals(0x7f, Color.red(picture.getPixel(175, 250)), 1);
    }

    @Test
    public void timerScreenShowsTheWaitAndTheCoins() throws Exception {
        CoinTimer timer = new CoinTimer(view, GameActivity.logic, 5, 60000);
        timer.load();
        timer.consume();
        timer.consume();
        TimerScreen screen = new TimerScreen(timer, "NEXT COIN ", "WAIT", "CLOSE", 0, 120, 120, 200, 80, true, 10);
        FutureTask<Boolean> answer = run(screen);
        // Two coins spent within 60000 should show a wait from 00:50 to 00:59, which the pattern
        // allows.
        assertTrue(screen.getName().matches("NEXT COIN 00:5\\d"));
        key(KeyEvent.KEYCODE_BACK);
        Host.answer(answer);
        assertEquals(245, Color.red(picture.getPixel(8, 8)), 2);

        // 16-pixel coins from the left: three left, two spent and faded
        Bitmap coins = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(coins));
        // Coin i is sampled at its centre, i * 17 + 8. The third coin, index 2, is fully opaque,
        // and the fourth, index 3, is faded to alpha 48 give or take 1.
        assertEquals(255, Color.alpha(coins.getPixel(2 * 17 + 8, 8)));
        assertEquals(48, Color.alpha(coins.getPixel(3 * 17 + 8, 8)), 1);
    }
}
