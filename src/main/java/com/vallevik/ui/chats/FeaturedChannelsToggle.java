/*
 * Turns the featured-channels feed on or off from the "featuredChannelsFeedEnabled" global each
 * time it changes. Enabled activates the owner's accountListener; disabled disposes it and clears
 * the stored featured-channel timestamps and uris.
 */
package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.TriState;

import java.util.HashSet;

final class FeaturedChannelsToggle extends LifecycleListener {
	final UpdatesFragment owner;

	FeaturedChannelsToggle(UpdatesFragment owner) {
		super((byte) 0);
		this.owner = owner;
	}

	@Override
	protected final void onChanged() {
		boolean enabled;
		final ServerResponse featuredChannelsEnabledSetting = Alaska.getAdsModel().getGlobal("featuredChannelsFeedEnabled");
		// Only an existing (YES) setting carries a usable value; a missing "value" key reads as false.
		if (featuredChannelsEnabledSetting.exists == TriState.YES) {
			enabled = featuredChannelsEnabledSetting.json.optBoolean("value");
		} else {
			// NO or MAYBE
			enabled = false;
		}
		// While the setting is MAYBE nothing is changed, so the listener keeps whatever state it
		// had.
		if (featuredChannelsEnabledSetting.exists != TriState.MAYBE) {
			if (enabled) {
				Logger.info("featured channel feed enabled");
				owner.accountListener.activate();
			} else {
				Logger.info("featured channel feed disabled");
				owner.accountListener.dispose();
				// Both timestamps go to zero and the uri set is replaced by an empty one, so the
				// preferences hold no featured-channel data after a disable.
				Alaska.getPreferences().setUpdateFeaturedChannelLastUpdatedTimestamp(0L);
				Alaska.getPreferences().setUpdateFeaturedChannelLastInsertingTimestamp(0L);
				final HashSet<String> nullList = new HashSet<String>();
				Alaska.getPreferences().setUpdateFeaturedChannelUris(nullList);
			}
		}
	}
}
