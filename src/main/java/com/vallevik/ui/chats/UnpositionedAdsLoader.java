/*
 * Collects native ad items from the ads model that have no impressions yet and carry a non-null
 * ad, and logs the list size.
 */
package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.ads.NativeAdItem;
import com.vallevik.messaging.helpers.ContactSelectionList;

import java.util.ArrayList;
import java.util.List;

final class UnpositionedAdsLoader extends ContactSelectionList<NativeAdItem> {
	final UpdatesFragment owner;

	UnpositionedAdsLoader(UpdatesFragment owner) {
		this.owner = owner;
	}

	@Override
	protected final List<NativeAdItem> compute() {
		final ArrayList<NativeAdItem> unPositionedAdMobs = new ArrayList<NativeAdItem>();
		for (NativeAdItem nativeAdItem : Alaska.getAdsModel().listeners.getAll()) {
			// An item with zero impressions and a null ad lands in neither this list nor the
			// positioned one.
			if ((nativeAdItem.impressions == 0) && nativeAdItem.ad != null) {
				unPositionedAdMobs.add(nativeAdItem);
			}
		}
		Logger.debug("AdMob unpositioned list is " + unPositionedAdMobs.size());
		return unPositionedAdMobs;
	}
}
