/*
 * Forwards each click on the save button to ChannelSettingsActivity.save, which sends the edited
 * fields and then finishes the screen.
 */
package com.vallevik.ui.activities;

import android.view.View;

/**
 * The save button of ChannelSettingsActivity.
 */
final class ChannelSettingsSaveClickListener implements View.OnClickListener {
	private final ChannelSettingsActivity activity;

	ChannelSettingsSaveClickListener(ChannelSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.save();
	}
}
