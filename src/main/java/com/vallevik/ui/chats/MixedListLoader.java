/*
 * Builds the full feed from status updates, group updates, channel posts, featured channels,
 * sponsored posts and ads, each added only when its service status or ad setting allows, then
 * sorts it with the owner's comparator.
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
 * Loads a mixed list of sorted items and ads.
 */
final class MixedListLoader extends ContactSelectionList<FeedItem> {
	final UpdatesFragment owner;

	MixedListLoader(UpdatesFragment owner) {
		this.owner = owner;
	}

	@Override
	protected final List<FeedItem> compute() {
		ArrayList<FeedItem> newList;
		final String myUserId = Alaska.getBbmdsModel().getUserIdSource();
		final String myDisplayName = Alaska.getBbmdsModel().getCurrentUser().displayName;
		boolean showSponsoredItem;
		if (!myUserId.isEmpty() && !myDisplayName.isEmpty()) {
			newList = new ArrayList<FeedItem>();
			// With ||, addGroupUpdates runs only when addStatusUpdates returned false; the same
			// short-circuit applies to each later flagged add.
			showSponsoredItem = UpdatesFragment.addStatusUpdates(newList) || UpdatesFragment.addGroupUpdates(newList);
			ServiceStatus serviceStatus = Alaska.getBbmdsModel().isStatusAllowed();
			// Channel posts are added only when the service is enabled. Featured channels are added
			// unless the service is not allowed or blocked by policy.
			if (serviceStatus == ServiceStatus.STATUS_ENABLED) {
				showSponsoredItem = (showSponsoredItem || UpdatesFragment.addChannelPosts(newList));
			}
			if (serviceStatus != ServiceStatus.STATUS_NOT_ALLOWED && serviceStatus != ServiceStatus.STATUS_BLOCKED_BY_POLICY) {
				showSponsoredItem = (showSponsoredItem || UpdatesFragment.addFeaturedChannels(newList));
			}
			ServerResponse adEnabledSetting = Alaska.getAdsModel().getGlobal("adsEnabled");
			if (adEnabledSetting.json.optBoolean("value", false)) {
				showSponsoredItem = showSponsoredItem || UpdatesFragment.addSponsoredPosts(newList);
				if (Alaska.getAdsModel().getGlobal("adUISettings").getValueJson().optBoolean("enableAdMob", false)) {
					// addAds is not part of the flag and runs whenever ads and AdMob are enabled.
					UpdatesFragment.addAds(owner, newList);
				}
			}
			// Example: with STATUS_ENABLED and every add returning false, all six kinds are sorted
			// together; if addStatusUpdates returns true, only addAds may still run and a fresh
			// empty list is returned.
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
