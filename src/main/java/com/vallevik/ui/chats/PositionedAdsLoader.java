/*
 * Collects every native ad item from the ads model with at least one impression into a new list
 * and logs its size.
 */
package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.ads.NativeAdItem;
import com.vallevik.messaging.helpers.ContactSelectionList;

import java.util.ArrayList;
import java.util.List;

final class PositionedAdsLoader extends ContactSelectionList<NativeAdItem> {
	final UpdatesFragment owner;

	PositionedAdsLoader(UpdatesFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected final List<NativeAdItem> compute() {
		final ArrayList<NativeAdItem> positionedAdMobs = new ArrayList<NativeAdItem>();
		for (NativeAdItem nativeAdItem : Alaska.getAdsModel().listeners.getAll()) {
			// Unlike the unpositioned filter, this check does not look at whether the item's ad is
			// null.
			if (nativeAdItem.impressions > 0) {
				positionedAdMobs.add(nativeAdItem);
			}
		}
		Logger.debug("AdMob positioned list is " + positionedAdMobs.size());
		return positionedAdMobs;
	}
}
