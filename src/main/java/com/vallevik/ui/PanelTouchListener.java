/*
 * A touch that starts on the view switches the input panel to keyboard mode; returning false lets
 * the view still handle the touch as usual.
 */
package com.vallevik.ui;

import android.view.MotionEvent;
import android.view.View;

final class PanelTouchListener implements View.OnTouchListener {
	final EmoticonInputPanel owner;

	PanelTouchListener(EmoticonInputPanel inputPanel) {
		this.owner = inputPanel;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.setLowerPanel(LowerPanelMode.Keyboard);
		}
		return false;
	}

}
