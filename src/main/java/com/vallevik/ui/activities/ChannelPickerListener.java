package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.LocalChannel;

/**
 * Refills ChannelPickerActivity's list with the user's owned channels whenever the local
 * channels or one of them change.
 */
final class ChannelPickerListener extends LifecycleListener {
	private final ChannelPickerActivity activity;

	ChannelPickerListener(ChannelPickerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onChanged() {
		activity.channels.clear();
		activity.adapter.clear();
		for (LocalChannel localChannel : activity.session.queryLocalChannel().get()) {
			ChannelInfo channel = activity.session.getChannel(localChannel.uri);
			if (channel.isOwner) {
				activity.channels.add(channel);
				activity.adapter.add(channel.name);
			}
		}
		activity.adapter.notifyDataSetChanged();
	}
}
