/*
 * Tracks in the panel's attachmentVisible observable whether the input text is non-empty; only
 * afterTextChanged acts.
 */
package com.vallevik.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class EmoticonTextWatcher implements TextWatcher {
	final EmoticonInputPanel owner;

	EmoticonTextWatcher(EmoticonInputPanel inputPanel) {
		this.owner = inputPanel;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	public final void afterTextChanged(Editable s) {
		// Empty text sets false and any character sets true; PanelVisibilityTask reads this value.
		owner.attachmentVisible
				.set(Boolean.valueOf(!s.toString().isEmpty()));
	}

}
