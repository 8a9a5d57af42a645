/*
 * Drives the dialog controller the way the game does: a question is asked from a separate game
 * thread, which blocks until the activity's main looper shows an AlertDialog and the user answers
 * it. ask starts the call, runs the looper until the dialog is showing, and returns it so the test
 * can click a button, cancel it or type text. Host.answer then runs the looper until the game
 * thread's result is ready. The tests pin the answer codes: confirm always gives 0, a choice or
 * prompt gives 0 for positive and 1 for negative or cancel, and a stopped view gives -1.
 */
package net.talbera.android.psdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import net.talbera.android.psdx.app.DialogController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogControllerTest {
    private PtSoccerActivity activity;
    private DialogController controller;

    @Before
    public void setUp() {
        activity = Host.start(true);
        controller = new DialogController(activity.dialogState);
    }

    /** Asks from a game thread and gives the dialog once the activity shows it. */
    private AlertDialog ask(Callable<Integer> question, FutureTask<Integer>[] answer) {
        // Clearing the latest dialog first means the wait below can only end on the dialog this
        // call opens, not on one left over from the previous loop pass.
        ShadowDialog.reset();
        answer[0] = Host.onGameThread(question);
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void confirmShowsItsTextsAndAnswersZero() throws Exception {
        // The one-slot array is an out parameter: ask stores the game thread's task in it, and the
        // caller waits on that task after clicking.
        FutureTask<Integer>[] answer = new FutureTask[1];
        for (String title : new String[] {"SAVED", "LOADED"}) {
            AlertDialog dialog = ask(() -> controller.confirm(0, title, title + " DATA", "OK"), answer);
            ShadowAlertDialog shown = shadowOf(dialog);
            assertEquals(title, shown.getTitle().toString());
            assertEquals(title + " DATA", shown.getMessage().toString());
            assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(0, (int) Host.answer(answer[0]));
        }
        // A confirm has a single answer, so cancelling it with back still yields 0.
        ask(() -> controller.confirm(0, "T", "M", "OK"), answer).cancel();
        assertEquals(0, (int) Host.answer(answer[0]));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void chooseAnswersZeroForPositiveAndOneOtherwise() throws Exception {
        FutureTask<Integer>[] answer = new FutureTask[1];
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
        for (int i = 0; i < 2; i++) {
            AlertDialog dialog = ask(() -> controller.choose(0, "QUIT", "QUIT THE GAME?", "YES", "NO"), answer);
            dialog.getButton(buttons[i]).performClick();
            assertEquals(i, (int) Host.answer(answer[0]));
        }
        // Cancelling a choice counts as the negative answer, 1.
        ask(() -> controller.choose(0, "QUIT", "QUIT THE GAME?", "YES", "NO"), answer).cancel();
        assertEquals(1, (int) Host.answer(answer[0]));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void textPromptGivesTheTypedText() throws Exception {
        FutureTask<Integer>[] answer = new FutureTask[1];
        // Mode m of promptText picks the input type: 0 plain text, 1 e-mail address text, 2 phone.
        int[] types = {InputType.TYPE_CLASS_TEXT,
            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, InputType.TYPE_CLASS_PHONE};
        for (int mode = 0; mode < 3; mode++) {
            final int m = mode;
            AlertDialog dialog = ask(() -> controller.promptText("NAME", "OK", "CANCEL", m), answer);
            assertEquals(types[mode], activity.dialogState.input.getInputType());
            activity.dialogState.input.setText("P" + mode);
            // Pressing done on the keyboard submits just as the OK button does, so mode 0 covers
            // that path and the other modes cover the button.
            if (mode == 0) {
                activity.dialogState.input.onEditorAction(EditorInfo.IME_ACTION_DONE);
            } else {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            assertEquals(0, (int) Host.answer(answer[0]));
            assertEquals("P" + mode, controller.getInput());
        }
        // A cancelled prompt answers 1 and drops the text, so getInput gives null rather than the
        // previous entry "P2".
        ask(() -> controller.promptText("NAME", "OK", "CANCEL", 0), answer).cancel();
        assertEquals(1, (int) Host.answer(answer[0]));
        assertNull(controller.getInput());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void stoppedViewEndsTheWait() throws Exception {
        FutureTask<Integer>[] answer = new FutureTask[1];
        ask(() -> controller.confirm(0, "T", "M", "OK"), answer);
        // Destroying the surface while the game thread waits releases it with -1, so a game thread
        // blocked on a dialog is freed when the view stops.
        activity.renderer.surfaceDestroyed(activity.renderer.holder);
        assertEquals(-1, (int) Host.answer(answer[0]));
    }
}
