/*
 * Submits the owner's status when the keyboard's send action fires and reports it handled; any
 * other action returns false so the default handling applies.
 */
package com.vallevik.ui.chats;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
	final UpdatesFragment owner;

	EditorActionListener(UpdatesFragment owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionCode, KeyEvent event) {
		boolean handled = false;
		if (actionCode == EditorInfo.IME_ACTION_SEND) {
			UpdatesFragment.submitStatus(owner);
			handled = true;
		}
		return handled;
	}
}
