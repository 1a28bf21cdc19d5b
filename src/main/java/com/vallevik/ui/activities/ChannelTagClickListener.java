package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.model.ChannelInfo;
import com.vallevik.model.ChannelType;
import com.vallevik.util.ChannelHelper;
import com.vallevik.util.TriState;

/**
 * Joins the channel with ChannelPIN only when the channel exists (YES) and the trimmed query equals its
 * PIN, ignoring case; otherwise it uses Search. The view tag must be a ChannelInfo.
 */
final class ChannelTagClickListener implements View.OnClickListener {

	final SearchResultsChannelsActivity activity;
	
	ChannelTagClickListener(SearchResultsChannelsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
        ChannelInfo channelInfo = (ChannelInfo) view.getTag();
        if (activity.searchView != null && channelInfo.exists == TriState.YES && channelInfo.pin.equalsIgnoreCase(activity.searchView.getQuery().toString().trim())) {
            ChannelHelper.joinChannel(activity, channelInfo.uri, com.google.common.base.Optional.of(ChannelType.ChannelPIN));
        } else {
            ChannelHelper.joinChannel(activity, channelInfo.uri, com.google.common.base.Optional.of(ChannelType.Search));
        }
	}

}
