/*
 * Starts the app through Host.start and checks what the start leaves behind: whether the activity
 * is turned away, the gate flag at record (0, 56) of GameActivity.logic, loaded settings and
 * tables, the sound manager handed to GameState, and the display state. With true the start passes
 * the gate. With false, passing depends on saved data, which the later tests write before
 * starting. The dialog tests run DialogRunner on the game thread through Host.onGameThread, and
 * Host.answer waits for each run to finish before the checks.
 */
package net.talbera.android.psdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.Arrays;

import net.talbera.android.psdx.app.AppContext;
import net.talbera.android.psdx.app.AssetLoader;
import net.talbera.android.psdx.app.DialogRunner;
import net.talbera.android.psdx.app.FileStore;
import net.talbera.android.psdx.app.GameActivity;
import net.talbera.android.psdx.app.LoadingThread;
import net.talbera.android.psdx.app.SaveDataStore;
import net.talbera.android.psdx.app.Screen;
import net.talbera.android.psdx.app.SpriteRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void freshInstallIsRefusedAtTheGate() {
        PtSoccerActivity activity = Host.start(false);
        assertTrue(activity.isFinishing());
        assertEquals(0, GameActivity.logic.getInt(0, 56));
        // Even when the start is refused, the renderer has already been added as the game view's
        // first child.
        assertSame(activity.renderer, activity.gameView.getChildAt(0));
    }

    @Test
    public void behindTheGateTheLoaderLoadsEverything() throws Exception {
        PtSoccerActivity activity = Host.start(true);
        assertFalse(activity.isFinishing());
        assertEquals(1, GameActivity.logic.getInt(0, 56));
        assertTrue(FileStore.fileExists(activity, "sp.data"));
        // These are the values a first start is expected to load. The lines after this check that
        // GameState shares the activity's sound manager and that the display starts fullscreen
        // with sensor orientation.
        assertEquals(2, Settings.gameSetting.getValue(1));
        assertEquals(5000, Ball.FRICTION[6]);
        assertSame(activity.soundManager, GameState.sound);
        assertEquals(80, GameState.sound.volume);
        assertTrue(GameActivity.display.fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());

        // the loading screen is left in the Screen, the input handler released
        Bitmap picture = Host.bitmap(SpriteRenderer.screen);
        assertEquals(320, picture.getWidth());
        assertTrue(countWhite(picture) > 0);
        GameView view = (GameView) activity.renderer;
        // A touch is sent after loading; pollEvent giving 0 shows that nothing was queued for it.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(0, view.adHandler.pollEvent());
    }

    @Test
    public void savedStateAndSettingsApplyAtTheNextStart() {
        PtSoccerActivity first = Host.start(true);
        // Display value 1 set to 2 should give landscape at the next start, as mode 2 does in the
        // orientation test below. System value 0 set to 1 should come back as language 1.
        Settings.displaySetting.values[1] = 2;
        Settings.systemSetting.values[0] = 1;
        new Settings().saveSettings(GameActivity.logic);
        // The first activity is finished so that the second start begins afresh from what was
        // saved.
        first.finish();

        Host.start(false);
        assertEquals(1, GameActivity.state);
        assertEquals(2, Settings.displaySetting.getValue(1));
        assertEquals(1, Settings.gameSetting.language);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, GameActivity.display.activity.getRequestedOrientation());
    }

    @Test
    public void failedLoadFinishes() throws Exception {
        // save data that passes the gate but lacks the records after 56
        byte[] data = AssetLoader.readAsset(RuntimeEnvironment.getApplication(), "0.dat");
        // 4 + 57 * 8 + 4 = 464 bytes keep 57 eight-byte records, 0 through 56, with 4 bytes on
        // each side. Byte 3 is given 464 - 4 = 460, cast to a byte.
        int end = 4 + 57 * 8 + 4;
        byte[] cut = Arrays.copyOf(data, end);
        cut[3] = (byte) (end - 4);
        FileStore.writeFile(RuntimeEnvironment.getApplication(), cut, "sp.data");
        // Sets the gate flag, so the start gets past the gate and then fails while loading the
        // short file.
        new SaveDataStore(RuntimeEnvironment.getApplication()).putInt(0, 56, 1);

        assertTrue(Host.start(false).isFinishing());
    }

    @Test
    public void displayModeFollowsOrientationAndFullscreen() throws Exception {
        PtSoccerActivity activity = Host.start(true);
        AppContext view = activity.renderer;
        DialogRunner runner = new DialogRunner(GameActivity.display);
        int[] expected = {ActivityInfo.SCREEN_ORIENTATION_SENSOR, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE};
        // The modes run from 2 down to 0. The start leaves sensor orientation, so without this
        // order mode 0 could pass on the starting value; here mode 0 has to switch back from
        // portrait.
        for (int mode = 2; mode >= 0; mode--) {
            final int m = mode;
            Host.answer(Host.onGameThread(() -> {
                // The third argument is false in the mode test, while the fullscreen test uses the
                // two-argument form.
                runner.runDialog(view, m, false);
                return null;
            }));
            assertEquals(expected[mode], activity.getRequestedOrientation());
        }
        // false comes first because the start leaves the display fullscreen, so each step has to
        // change it.
        for (boolean fullscreen : new boolean[] {false, true}) {
            // The width is cleared so that the check below shows the dialog set it back to 320.
            view.width = 0;
            Host.answer(Host.onGameThread(() -> {
                runner.runDialog(view, fullscreen);
                return null;
            }));
            assertEquals(fullscreen, GameActivity.display.fullscreen);
            assertEquals(fullscreen, (activity.getWindow().getAttributes().flags
                    & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            assertEquals(320f, view.width, 0f);
        }
    }

    @Test
    public void loadingScreenShowsMessageAndIndicatorUntilStopped() throws Exception {
        AppContext view = Host.start(true).renderer;
        // The 240 by 240 Screen gets setup with the same arguments it was built with before it is
        // drawn to.
        Screen screen = new Screen(view.holder, 240, 240, 1f, 1f);
        screen.setup(view.holder, 240, 240, 1f, 1f);
        Bitmap picture = Host.bitmap(screen);
        LoadingThread loading = new LoadingThread(view, screen, 25, "AB");
        loading.start();
        // Waits until the loading thread has drawn its first frame.
        Host.runUntil(() -> countWhite(picture) > 0);
        // the two glyphs centred 12 above the bar's middle, one indicator segment lit
        assertEquals(Color.WHITE, picture.getPixel(115, 162));
        assertEquals(Color.WHITE, picture.getPixel(122, 162));
        int lit = 0;
        for (int i = 0; i < 8; i++) {
            // Each of the 8 indicator slots is probed 2 pixels in from its left edge on row 180,
            // at x = 92 + 8i + 2, which gives 94, 102 and so on up to 150.
            if (picture.getPixel(120 - 28 + i * 8 + 2, 180) == Color.WHITE) lit++;
        }
        assertEquals(1, lit);
        // a second loading screen waits while the first draws, and takes over when it stops
        Screen other = new Screen(view.holder, 240, 240, 1f, 1f);
        other.setup(view.holder, 240, 240, 1f, 1f);
        Bitmap second = Host.bitmap(other);
        LoadingThread next = new LoadingThread(view, other, 25, "AB");
        next.start();
        // The pause gives the second thread time to draw. The blank bitmap shows that it waits for
        // the first thread.
        Host.pause();
        assertEquals(0, countWhite(second));
        loading.stopLoading();
        // The join waits at most one second, so a thread that will not stop fails the next
        // assertion instead of hanging the test.
        loading.join(1000);
        assertFalse(loading.isAlive());
        Host.runUntil(() -> countWhite(second) > 0);
        // The second thread is stopped too, so no loading thread outlives the test.
        next.stopLoading();
        next.join(1000);
    }

    /**
     * Counts only pixels that are exactly opaque white, so dimmed or blended pixels are not
     * counted.
     */
    private static int countWhite(Bitmap picture) {
        int count = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                if (picture.getPixel(x, y) == Color.WHITE) count++;
            }
        }
        return count;
    }
}
