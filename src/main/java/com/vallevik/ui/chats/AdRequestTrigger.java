/*
 * Submits the owner's status through UpdatesFragment.submitStatus whenever the action fires.
 */
package com.vallevik.ui.chats;

import com.vallevik.ui.ActionClickListener;

final class AdRequestTrigger implements ActionClickListener {
	final UpdatesFragment owner;

	AdRequestTrigger(UpdatesFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction() {
		UpdatesFragment.submitStatus(owner);
	}
}
