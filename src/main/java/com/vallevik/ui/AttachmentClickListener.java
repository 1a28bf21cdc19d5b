/*
 * When the view is clicked, the owning input panel's lower panel switches to attachment mode.
 */
package com.vallevik.ui;

import android.view.View;

final class AttachmentClickListener implements View.OnClickListener {
	final EmoticonInputPanel owner;

	AttachmentClickListener(EmoticonInputPanel inputPanel) {
		this.owner = inputPanel;
	}

	@Override
	public final void onClick(View v) {
		owner.setLowerPanel(LowerPanelMode.Attachment);
	}

}
