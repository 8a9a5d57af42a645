/*
 * Runs the whole start of the game under Robolectric as an example, not a check: nothing is
 * asserted, it only prints the outcome and saves the picture. Control passes from the activity's
 * setup to the view's surface callbacks, which are called by hand. It then waits on the game
 * thread while keeping the main looper idled, and at the end reads the static Screen the load left
 * behind.
 */
package net.talbera.android.psdx;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import net.talbera.android.psdx.app.AppContext;
import net.talbera.android.psdx.app.Screen;
import net.talbera.android.psdx.app.SpriteRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts PtSoccerActivity as a device would: Robolectric builds and shows the activity; this does
 * the rest of the host's part, the surface callbacks, and runs the main looper while the game
 * thread waits on it. Then it tells what came of it and writes the Screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, so the renderer view exists
        // before its surface callbacks are called here.
        PtSoccerActivity activity = Robolectric.buildActivity(PtSoccerActivity.class).setup().get();
        AppContext view = activity.renderer;
        // No real surface exists, so the callback the system would make is made here, and
        // AppContext.thread is read only after it.
        view.surfaceCreated(view.holder);
        Thread game = AppContext.thread;
        // Under Robolectric, work posted to the main thread runs only when its looper is idled, so
        // without this loop a game thread waiting on that work never ends. The sleep keeps the
        // loop from spinning.
        while (game.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs whatever was posted just before the thread ended.
        shadowOf(Looper.getMainLooper()).idle();
        view.surfaceDestroyed(view.holder);

        System.out.println(activity.isFinishing()
                ? "The first-run gate refused: the activity finished."
                : "Loaded: " + view.getWidth() + "x" + view.getHeight() + ", fullscreen " + activity.display.fullscreen
                        + ", orientation " + activity.getRequestedOrientation());
        // Null when no Screen was made, and then nothing is written.
        Screen screen = SpriteRenderer.screen;
        if (screen != null) {
            Field field = Screen.class.getDeclaredField("bitmap");
            field.setAccessible(true);
            // The target directory must already exist, or FileOutputStream throws
            // FileNotFoundException.
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                ((Bitmap) field.get(screen)).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png);
        }
    }
}
