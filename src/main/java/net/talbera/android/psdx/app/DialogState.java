/*
 * Holds the texts and labels of the current dialog, builds the matching AlertDialog when asked,
 * and records the user's answer for a waiting thread. createDialog(id) picks buildConfirm,
 * buildChoice or buildInput. Each listener stores a result code and clears the busy flag, which
 * the caller set before showing the dialog.
 */
package net.talbera.android.psdx.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class DialogState {

	public int iconRes;
	public String title;
	public String message;
	public String text;
	public EditText input;
	public String positiveLabel;
	public String negativeLabel;
	public int inputType;

	private AppContext host;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	private int result;
	private String inputText;
	/**
	 * Volatile because listeners write it on the UI thread while another thread polls it.
	 */
	private volatile boolean busy = false;

	public DialogState(AppContext host) {
		this.host = host;
		busy = false;
	}

	/**
	 * Either way out, the button or a cancel, gives the result 0.
	 */
	private void buildConfirm() {
		builder = new AlertDialog.Builder(host.activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setIcon(iconRes);
		builder.setCancelable(true);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				setResult(0);
				clearBusy();
			}
		});

		builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				setResult(0);
				clearBusy();
			}
		});
		dialog = builder.create();
	}

	/**
	 * The positive button gives 0; the negative button and cancelling both give 1.
	 */
	private void buildChoice() {
		builder = new AlertDialog.Builder(host.activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setIcon(iconRes);
		builder.setCancelable(true);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				setResult(1);
				clearBusy();
			}
		});

		builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				setResult(0);
				clearBusy();
			}
		});
		builder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				setResult(1);
				clearBusy();
			}
		});
		dialog = builder.create();
	}

	/**
	 * The positive button or the Done key gives 0 and stores the typed text in inputText. The
	 * negative button or a cancel gives 1 and leaves inputText as it was.
	 */
	private void buildInput() {
		builder = new AlertDialog.Builder(host.activity);
		builder.setCancelable(true);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				setResult(1);
				clearBusy();
			}
		});
		builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				setResult(0);
				inputText = input.getText().toString();
				clearBusy();
			}
		});
		builder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				setResult(1);
				clearBusy();
			}
		});
		dialog = builder.create();

		// inputType 1 asks for an e-mail keyboard and 2 for a phone keypad; any other value gives
		// plain text.
		int type = InputType.TYPE_CLASS_TEXT;
		switch (inputType) {
			case 1:
				type = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT;
				break;
			case 2:
				type = InputType.TYPE_CLASS_PHONE;
				break;
			default:
				type = InputType.TYPE_CLASS_TEXT;
				break;
		}

		input = new EditText(host.activity);
		input.setText(text);
		input.setInputType(type);
		input.setImeOptions(EditorInfo.IME_ACTION_DONE);
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			// Done acts like the positive button, and it also removes dialog 2 from the activity
			// and dismisses it, since no button click closes the dialog here. Returning false for
			// Done and true for every other action marks only the other actions as handled.
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
					case EditorInfo.IME_ACTION_DONE:
						setResult(0);
						inputText = input.getText().toString();
						((GameActivity) host.activity).removeDialog(2);
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						clearBusy();
						return false;
					default:
						break;
				}
				return true;
			}
		});
		dialog.setView(input);
		// Requests the soft keyboard once the dialog is on screen, so the user can type right
		// away.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface d) {
				InputMethodManager imm = (InputMethodManager) host.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(input, 0);
			}
		});
	}

	public AppContext getHost() {
		return host;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void resetInput(String m) {
		// Refreshes an EditText left from an earlier input dialog with the current text. Before
		// the first input dialog, input is null and nothing happens.
		if (input != null) input.setText(text);
	}

	public void setHost(AppContext host) {
		this.host = host;
	}

	public int getResult() {
		return result;
	}

	public void setInputText(String inputText) {
		this.inputText = inputText;
	}

	/**
	 * An id other than 0, 1 or 2 builds nothing and returns the dialog built last, or null.
	 */
	public Dialog createDialog(int id) {
		switch (id) {
			case 0:
				buildConfirm();
				break;
			case 1:
				buildChoice();
				break;
			case 2:
				buildInput();
				break;
		}

		return dialog;
	}

	public String getInputText() {
		return inputText;
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy() {
		busy = true;
	}

	public void clearBusy() {
		busy = false;
	}
}
