package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.bali.ui.actionmode.FeedItem;
import com.vallevik.messaging.helpers.ContactSelectionList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads a list of sorted items.
 */
final class SortedListLoader extends ContactSelectionList<FeedItem> {
	final UpdatesFragment owner;

	SortedListLoader(UpdatesFragment owner) {
		this.owner = owner;
	}

	@Override
	protected final List<FeedItem> compute() {
		ArrayList<FeedItem> newList;
		final String myUserId = Alaska.getBbmdsModel().getUserIdSource();
		final String myDisplayName = Alaska.getBbmdsModel().getCurrentUser().displayName;
		// An empty user ID or display name yields an empty list.
		if (!myUserId.isEmpty() && !myDisplayName.isEmpty()) {
			newList = new ArrayList<FeedItem>();
			// Only the contacts' status updates are added. While they are pending, the result is a
			// new empty list; otherwise the list is sorted.
			final boolean showSponsoredItem = UpdatesFragment.addStatusUpdates(newList);
			if (showSponsoredItem) {
				newList = new ArrayList<FeedItem>();
			} else {
				Collections.sort(newList, owner.comparator);
			}
		} else {
			newList = new ArrayList<FeedItem>();
		}
		return newList;
	}
}
