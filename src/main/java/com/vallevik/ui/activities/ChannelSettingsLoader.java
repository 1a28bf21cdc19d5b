/*
 * Each attempt reads the channel from the session; returning false keeps the loader waiting, and
 * returning true ends it once the form is filled.
 */
package com.vallevik.ui.activities;

import com.vallevik.events.ActionListener;
import com.vallevik.model.ChannelInfo;
import com.vallevik.util.TriState;

/**
 * Fills ChannelSettingsActivity's fields from the channel once it has loaded, then stops.
 */
final class ChannelSettingsLoader extends ActionListener {
	private final ChannelSettingsActivity activity;

	ChannelSettingsLoader(ChannelSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected boolean attempt() {
		ChannelInfo channel = activity.session.getChannel(activity.getChannelUri());
		// NO returns false too, so a removed channel never fills the form.
		if (channel.exists != TriState.YES) {
			return false;
		}
		activity.nameEdit.setText(channel.name);
		activity.descriptionEdit.setText(channel.description);
		activity.commentsCheck.setChecked(channel.commentsEnabled);
		activity.searchableCheck.setChecked(channel.searchable);
		return true;
	}
}
