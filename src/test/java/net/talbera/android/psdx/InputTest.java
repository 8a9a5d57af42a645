/*
 * Follows touch and key input from the activity and its view down to the Stage. The Stage keeps a
 * down flag and a point for each pointer id, plus the current key. event builds a MotionEvent
 * whose pointers sit at positions derived from their ids, so a stored coordinate shows which
 * pointer it came from. pointer packs a pointer index into an action, as Android does for the
 * second and later fingers. The last test shows CircleTouchTarget turning that per-pointer state
 * into a press reported only on the update where a pointer first lands inside it.
 */
package net.talbera.android.psdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import net.talbera.android.psdx.app.AppContext;
import net.talbera.android.psdx.app.CircleTouchTarget;
import net.talbera.android.psdx.app.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputTest {
    /** An event of pointers with the given ids, each at x = 10 × id, y = 100 + id. */
    private static MotionEvent event(int action, int... ids) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 * ids[i];
            coords[i].y = 100 + ids[i];
        }
        // The trailing arguments are meta state 0, button state 0, x and y precision 1, then
        // device, edge flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static int pointer(int action, int index) {
        // The index, not the id, goes into the action: ACTION_POINTER_DOWN with index 1 means the
        // second pointer listed in the event is the one going down.
        return action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

    @Test
    public void viewRoutesTouchesToItsStage() {
        AppContext view = Robolectric.buildActivity(PtSoccerActivity.class).setup().get().renderer;
        Stage stage = view.stage;
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0));
        view.onTouchEvent(event(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 0, 1));
        assertTrue(stage.pointerDown[0] && stage.pointerDown[1]);
        // Pointer 1 sits at x = 10 × 1, so reading 10 here shows that points is indexed by pointer
        // id.
        assertEquals(10, stage.points[1].x, 0f);
        // Lifting the pointer at index 0 clears only id 0's flag, and id 1 stays down.
        view.onTouchEvent(event(pointer(MotionEvent.ACTION_POINTER_UP, 0), 0, 1));
        assertFalse(stage.pointerDown[0]);
        assertTrue(stage.pointerDown[1]);
    }

    @Test
    public void deviceKeysReachTheStageAndBackStaysInTheGame() {
        PtSoccerActivity activity = Host.start(true);
        Stage stage = activity.renderer.stage;
        for (int code : new int[] {KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_BACK}) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            assertEquals(code, stage.key);
            // Only back sets the pressed state; the arrow keys are stored in key but do not count
            // as a press.
            assertEquals(code == KeyEvent.KEYCODE_BACK, stage.isPressed());
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            assertEquals(-1, stage.key);
        }
        // The stage takes back, so the activity keeps running instead of finishing.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void movesFollowDownPointersAndHighIdsAreIgnored() {
        Stage stage = new Stage();
        stage.handleTouch(event(MotionEvent.ACTION_DOWN, 2));
        stage.handleTouch(event(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 2, 5));
        // The move lists ids 3, 2 and 5, but only 2 and 5 are down. offsetLocation shifts every
        // pointer by one, so id 2 goes from x 20 to 21 while id 3's point stays at 0.
        MotionEvent move = event(MotionEvent.ACTION_MOVE, 3, 2, 5);
        move.offsetLocation(1, 1);
        stage.handleTouch(move);
        assertEquals(21, stage.points[2].x, 0f);
        assertEquals(0, stage.points[3].x, 0f);
        stage.handleTouch(event(MotionEvent.ACTION_UP, 2));
        assertFalse(stage.pointerDown[2]);
        stage.reset();
        assertEquals(-1, stage.key);
    }

    @Test
    public void circleButtonReportsANewPressOnce() {
        Stage stage = new Stage();
        CircleTouchTarget button = new CircleTouchTarget(stage, 0, 10, 100, 5, 0);
        // pointer 0 down outside the circle, then pointer 1 inside it
        stage.handleTouch(event(MotionEvent.ACTION_DOWN, 0));
        // Pointer 0 lands at (0, 100) and pointer 1 at (10, 101), so only the second is inside the
        // button's circle.
        assertFalse(button.updateTouch(stage.points, stage.pointerDown));
        stage.handleTouch(event(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 0, 1));
        assertTrue(button.updateTouch(stage.points, stage.pointerDown));
        assertEquals(1, button.touchIndex);
        // A pointer that stays inside reports no new press; updateTouch is true only on the first
        // update that finds it.
        assertFalse(button.updateTouch(stage.points, stage.pointerDown));
        stage.handleTouch(event(pointer(MotionEvent.ACTION_POINTER_UP, 1), 0, 1));
        assertFalse(button.updateTouch(stage.points, stage.pointerDown));
        // Once that pointer lifts, the button lets it go and touchIndex returns to -1.
        assertEquals(-1, button.touchIndex);
    }
}
