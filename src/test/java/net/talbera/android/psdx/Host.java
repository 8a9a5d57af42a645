/*
 * Stands in for the device so tests can run the real game loop: it resets the activity's static
 * state, builds the activity and plays the surface callbacks that start its game thread. The game
 * thread blocks on work posted to the main looper, so every wait here goes through runUntil, which
 * keeps idling that looper while polling a condition. onGameThread and answer work as a pair: the
 * first starts a call on its own thread, the second pumps the looper until that call's result is
 * ready. The reflection helpers read private fields of Screen and SoundManager.
 */
package net.talbera.android.psdx;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import net.talbera.android.psdx.app.AppContext;
import net.talbera.android.psdx.app.GameActivity;
import net.talbera.android.psdx.app.Screen;
import net.talbera.android.psdx.app.SoundManager;
import net.talbera.android.psdx.app.Stage;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Plays the device's part for the tests: builds PtSoccerActivity, calls the surface callbacks and
 * runs the main looper while a game thread waits on it.
 */
public class Host {
    /** Starts the activity and waits for its game thread; a ready stage passes the gate. */
    public static PtSoccerActivity start(boolean pastGate) {
        // The thread, the running flag and the stage are static and survive from the previous
        // test, so each start clears them before building a new activity.
        AppContext.thread = null;
        AppContext.running = true;
        GameActivity.stage = null;
        if (pastGate) {
            GameActivity.stage = new Stage();
            GameActivity.stage.setReady(true);
        }
        return startAgain(Robolectric.buildActivity(PtSoccerActivity.class).setup().get());
    }

    /** Lets a new surface run the game thread of activity, and waits for it. */
    public static PtSoccerActivity startAgain(PtSoccerActivity activity) {
        AppContext view = activity.renderer;
        // Destroy then create replays a surface coming back. The game thread that surfaceCreated
        // starts is read from the static field straight away, and the wait lasts until it has
        // finished.
        view.surfaceDestroyed(view.holder);
        view.surfaceCreated(view.holder);
        Thread game = AppContext.thread;
        runUntil(() -> !game.isAlive());
        return activity;
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    public static void runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Idling the main looper runs whatever the game thread has posted, and the short sleep
            // gives that thread time to move between passes.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final idle runs any task that was posted just as the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs work on a game thread of its own. */
    public static <T> FutureTask<T> onGameThread(Callable<T> work) {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task;
    }

    /** Waits for task while the main looper runs, and gives its answer. */
    public static <T> T answer(FutureTask<T> task) throws Exception {
        runUntil(task::isDone);
        return task.get();
    }

    /** Lets the game thread's loop see what the main thread did. */
    public static void pause() {
        // Waits about 100 ms while still idling the looper, so work the game thread posts is
        // handled instead of piling up as it would under a plain sleep.
        runUntil(new BooleanSupplier() {
            final long end = System.currentTimeMillis() + 100;

            public boolean getAsBoolean() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    public static Bitmap bitmap(Screen screen) throws Exception {
        return (Bitmap) field(screen, "bitmap");
    }

    /** What the sound manager's pool played. */
    public static ShadowSoundPool sounds(SoundManager sounds) throws Exception {
        return shadowOf((SoundPool) field(sounds, "pool"));
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, so the field must be declared
        // there and not in a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
