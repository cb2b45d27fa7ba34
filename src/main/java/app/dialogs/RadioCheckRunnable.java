/*
 * Restores the initial radio choice of RegisterDialog: it reads the dialog's
 * RegisterArgs.selection and checks the matching one of three buttons. createContentView posts it
 * with a 50 ms delay.
 */
package app.dialogs;

import android.widget.RadioButton;

public class RadioCheckRunnable implements Runnable {
	public final RadioButton firstButton;
	public final RadioButton secondButton;
	public final RadioButton thirdButton;
	public final RegisterDialog owner;

	public RadioCheckRunnable(RegisterDialog registerDialog,
			RadioButton firstButton, RadioButton secondButton,
			RadioButton thirdButton) {
		this.owner = registerDialog;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
		this.thirdButton = thirdButton;
	}

	@Override
	public void run() {
		int selection = RegisterDialog.getRegisterArgs(this.owner).selection;
		RadioButton targetButton = null;
		// Selection 0, 1 and 2 map to the first, second and third button; any other value returns
		// without checking anything.
		switch (selection) {
		case 0: {
			targetButton = this.firstButton;
			break;
		}
		case 1: {
			targetButton = this.secondButton;
			break;
		}
		case 2: {
			targetButton = this.thirdButton;
			break;
		}
		default: {
			return;
		}
		}
		// Checking a button fires RegisterDialog's change listener, which unchecks the buttons in
		// the other rows.
		targetButton.setChecked(true);
	}
}
