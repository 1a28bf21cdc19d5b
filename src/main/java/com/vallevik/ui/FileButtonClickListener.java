/*
 * On click, this closes the input panel's lower panel and tells its action listener, if there is
 * one, that the file action was chosen.
 */
package com.vallevik.ui;

import android.view.View;

final class FileButtonClickListener implements View.OnClickListener {
	final EmoticonInputPanel owner;

	FileButtonClickListener(EmoticonInputPanel inputPanel) {
		this.owner = inputPanel;
	}

	@Override
	public final void onClick(View v) {
		owner.dismissLowerPanel();
		if (owner.onActionClickedListener != null) {
			owner.onActionClickedListener.onFileClicked();
		}
	}

}
