/*
 * Passes a tapped row's channel to ChannelPickerActivity.pick, which returns it and closes the
 * picker.
 */
package com.vallevik.ui.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a channel in ChannelPickerActivity picks it.
 */
final class ChannelPickerClickListener implements AdapterView.OnItemClickListener {
	private final ChannelPickerActivity activity;

	ChannelPickerClickListener(ChannelPickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes channels because both lists are filled in step.
		activity.pick(activity.channels.get(position));
	}
}
