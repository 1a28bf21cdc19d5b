package com.vallevik.ui.chats;

final class ScrollToTopRunnable implements Runnable {
	final UpdatesFragment owner;

	ScrollToTopRunnable(UpdatesFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Go to the top of the list.
		owner.feedsList.setSelection(0);
		owner.feedsList.smoothScrollToPosition(0);
	}
}
