/*
 * Listens for "requestPostAdError" events and, when the event's cookie equals the owner's
 * sessionId and the server allows client retrieval, activates the owner's allUpdatesListener
 * unless it is already active; other event types are ignored.
 */
package com.vallevik.ui.chats;

import org.json.JSONException;

import com.vallevik.Logger;
import com.vallevik.events.EventListener;
import com.vallevik.protocol.EventMessage;

final class AdRequestResponseListener implements EventListener {
	final UpdatesFragment owner;

	AdRequestResponseListener(UpdatesFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(EventMessage event) {
		if (event.type.equals("requestPostAdError")) {
			Logger.debug("AdRequestListener handle requestPostAdError");
			try {
				final String cookie = event.data.optString("cookie");
				if (cookie != null && cookie.equals(owner.sessionId)) {
					// getBoolean throws JSONException when the key is missing or not a boolean,
					// and the catch below only logs it.
					final boolean allowClientRetrieveAd = event.data.getBoolean("allowClientRetrieveAd");
					// Retrieve an ad on the client if allowed and not yet retrieved
					if (allowClientRetrieveAd && !owner.allUpdatesListener.active) {
						owner.allUpdatesListener.activate();
					}
				} else {
					Logger.debug("requestPostAdError ignore response, unmatched cookie, not going to request AdMobs");
				}
			} catch (JSONException e) {
				Logger.error("Error parsing requestPostAdError: " + e.toString());
			}
		}
	}

	@Override
	public final void onReset() {
	}
}
