/*
 * Builds the feed list from channel posts, featured channels, sponsored posts and ads, each gated
 * by the service status or ad settings, and sorts it with the owner's comparator.
 */
package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.bali.ui.actionmode.FeedItem;
import com.vallevik.messaging.helpers.ContactSelectionList;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.ServiceStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads a list of sorted items and ads.
 */
final class AdsListLoader extends ContactSelectionList<FeedItem> {
	final UpdatesFragment owner;

	AdsListLoader(UpdatesFragment owner) {
		this.owner = owner;
	}

	@Override
	protected final List<FeedItem> compute() {
		ArrayList<FeedItem> newList;
		final String myUserId = Alaska.getBbmdsModel().getUserIdSource();
		final String myDisplayName = Alaska.getBbmdsModel().getCurrentUser().displayName;
		boolean showSponsoredItem;
		// Without a user id or display name, an empty list is returned and no add method runs.
		if (!myUserId.isEmpty() && !myDisplayName.isEmpty()) {
			newList = new ArrayList<FeedItem>();
			// Channel posts are added whatever the service status is. Status and group updates are
			// not added here.
			showSponsoredItem = UpdatesFragment.addChannelPosts(newList);
			ServiceStatus serviceStatus = Alaska.getBbmdsModel().isStatusAllowed();
			if (serviceStatus != ServiceStatus.STATUS_NOT_ALLOWED && serviceStatus != ServiceStatus.STATUS_BLOCKED_BY_POLICY) {
				// The || short-circuits, so once an add method has returned true the later flagged
				// add methods are not called.
				showSponsoredItem = (showSponsoredItem || UpdatesFragment.addFeaturedChannels(newList));
			}
			ServerResponse adEnabledSetting = Alaska.getAdsModel().getGlobal("adsEnabled");
			if (adEnabledSetting.json.optBoolean("value", false)) {
				showSponsoredItem = showSponsoredItem || UpdatesFragment.addSponsoredPosts(newList);
				if (Alaska.getAdsModel().getGlobal("adUISettings").getValueJson().optBoolean("enableAdMob", false)) {
					// addAds is not part of the flag and runs whenever ads and AdMob are both
					// enabled.
					UpdatesFragment.addAds(owner, newList);
				}
			}
			// If any flagged add method returned true, the gathered items are dropped and a fresh
			// empty list is returned unsorted.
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
