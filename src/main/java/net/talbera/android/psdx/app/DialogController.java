/*
 * Shows a dialog from a non-UI thread and blocks that thread until the user answers. Each method
 * fills the shared DialogState and picks an id (0 confirm, 1 choice, 2 text input), which
 * DialogState.createDialog maps to a builder. It then posts the show to the UI thread and polls
 * the busy flag every 25 ms until a listener clears it or the host stops. Calling this on the UI
 * thread would block the very listeners that end the wait.
 */
package net.talbera.android.psdx.app;

public class DialogController {

	public DialogState dialog;
	private int dialogId;

	public DialogController(DialogState dialog) {
		this.dialog = dialog;
	}

	private void waitForDialog(AppContext host) {
		while (dialog.isBusy()) {
			try {
				Thread.sleep(25);
			} catch (Exception e1) {
				AppContext.thread = null;
			}
			if (host.isStopped()) break;
		}
	}

	private void showDialog() {
		dialog.setResult(-1);
		dialog.setBusy();
		((GameActivity) dialog.getHost().activity).runOnUiThread(new Runnable() {
			public void run() {
				// The activity keeps a dialog per id; it is dropped so that this one shows the new texts.
				((GameActivity) dialog.getHost().activity).removeDialog(dialogId);
				((GameActivity) dialog.getHost().activity).showDialog(dialogId);
			}
		});
	}

	public int confirm(int iconId, String title, String message, String buttonLabel) {
		dialogId = 0;
		dialog.iconRes = iconId;
		dialog.title = title;
		dialog.message = message;
		dialog.positiveLabel = buttonLabel;
		showDialog();
		waitForDialog(dialog.getHost());
		// The result is -1 if the wait ended because the host stopped; otherwise it is the code
		// the listener set.
		return dialog.getResult();
	}

	public int choose(int iconId, String title, String message, String labelPos, String labelNeg) {
		dialogId = 1;
		dialog.iconRes = iconId;
		dialog.title = title;
		dialog.message = message;
		dialog.positiveLabel = labelPos;
		dialog.negativeLabel = labelNeg;
		dialog.setResult(-1);
		dialog.setBusy();
		showDialog();
		waitForDialog(dialog.getHost());
		return dialog.getResult();
	}

	public int promptText(String message, String buttonLabel, String labelNeg, int inputMode) {
		dialogId = 2;
		dialog.text = message;
		dialog.resetInput(message);
		dialog.positiveLabel = buttonLabel;
		dialog.negativeLabel = labelNeg;
		dialog.inputType = inputMode;
		// Cleared so that getInput returns null unless the text is confirmed.
		dialog.setInputText(null);
		dialog.setResult(-1);
		dialog.setBusy();
		showDialog();
		waitForDialog(dialog.getHost());
		return dialog.getResult();
	}

	public String getInput() {
		return dialog.getInputText();
	}
}
