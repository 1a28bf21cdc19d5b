/*
 * Turns Enter into a send action for the input panel, unless both the panel flag and the user
 * preference ask for Enter to insert a newline.
 */
package com.vallevik.ui;

import android.view.KeyEvent;
import android.view.View;

import com.vallevik.Alaska;

final class PanelKeyListener implements View.OnKeyListener {
	final EmoticonInputPanel owner;

	PanelKeyListener(EmoticonInputPanel inputPanel) {
		this.owner = inputPanel;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (owner.keyboardEnterAsNewLine
						&& Alaska.getPreferences().isKeyboardEnterAsNewLine()) {
					// In newline mode, returning false lets the text field insert the line break
					// itself.
					return false;
				}
				if (owner.onActionClickedListener != null) {
					owner.onActionClickedListener.onEnterPressed();
				}
			}
			// Enter is consumed on both key down and key up, but only key down reaches
			// onEnterPressed.
			return true;
		}
		return false;
	}
}
