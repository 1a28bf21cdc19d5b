package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.events.ActionListener;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.TriState;

final class ScrollingRequestMonitor extends ActionListener {
	final UpdatesFragment owner;

	ScrollingRequestMonitor(UpdatesFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected final boolean attempt() {
		// Returns false only while either setting is MAYBE. Every other path returns true,
		// including when the ad engine is off.
		boolean shouldTryAgain = true;

		ServerResponse adEnabledSetting;
		ServerResponse scrollingAdSetting;
		adEnabledSetting = Alaska.getAdsModel().getGlobal("adsEnabled");
		scrollingAdSetting = Alaska.getAdsModel().getGlobal("scrollEnabled");

		if (adEnabledSetting.exists == TriState.MAYBE || scrollingAdSetting.exists == TriState.MAYBE) {
			shouldTryAgain = false;
		} else {
			boolean engineTurnedOn = adEnabledSetting.json.optBoolean("value", false);
			boolean scrollFetchFeatureTurnedOn = scrollingAdSetting.json.optBoolean("value", false);
			// With the ad engine off, nothing is started.
			if (engineTurnedOn) { // If ad engine = ON, check other settings
				if ((!scrollFetchFeatureTurnedOn)) { // Old Ads 2/3,
					Logger.debug("Scrolling run old 2/3");
					owner.channelPostListener.activate(); // call a channelPostListener as old way
				} else { // new ads with new fetching feature
					// If scrolling fetch is off or the list is at the top, channelPostListener
					// starts. If scrolled down with fetch on, adListener starts instead. A null
					// list starts nothing.
					if (owner.feedsList != null && owner.feedsList.getFirstVisiblePosition() == 0) { // New ads 2/3,
						Logger.debug("Scrolling run new 2/3");
						owner.channelPostListener.activate(); // call a channelPostListener
					} else {
						// if view is not scrolled to top, although scroll feature
						// turned ON, we still issue AdsListener to do new ads.
						if (owner.feedsList != null) {
							Logger.debug("Scrolling run new scrolling");
							owner.adListener.activate();
						} else {
							Logger.debug("Scrolling no ListView found");
						}

					}
				}
			}
		}
		return shouldTryAgain;
	}
}
