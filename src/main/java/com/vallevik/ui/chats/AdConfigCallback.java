/*
 * Handles a config change for the PurchaseFragment: on success with the cookie key present in the
 * new snapshot, that value becomes owner.adConfig and is applied; in every other case the ad
 * config is reset.
 */
package com.vallevik.ui.chats;

import com.vallevik.billing.store.config.ConfigCallback;
import com.vallevik.billing.store.config.ConfigResult;
import com.vallevik.billing.store.config.ConfigSnapshot;

final class AdConfigCallback implements ConfigCallback {

	final String cookie;

	final PurchaseFragment owner;

	AdConfigCallback(PurchaseFragment owner, String cookie) {
		this.owner = owner;
		this.cookie = cookie;
	}

	@Override
	public final void onConfigChanged(ConfigResult result, ConfigSnapshot oldConfig, ConfigSnapshot newSnapshot) {
		if (result.isSuccess() && newSnapshot != null && newSnapshot.containsKey(cookie)) {
			owner.adConfig = newSnapshot.getValue(cookie);
			PurchaseFragment.applyAdConfig(owner, owner.adConfig, false);
		} else {
			PurchaseFragment.resetAdConfig(owner, true);
		}

		// Runs on both branches, so the pending subscription id is cleared whether the config was
		// applied or reset.
		owner.pendingSubscriptionId = null;
	}
}
