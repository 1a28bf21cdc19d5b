package com.vallevik.ui.activities;

import android.view.View;
import android.widget.ImageView;

import com.vallevik.model.ChannelInfo;
import com.vallevik.model.ChannelType;
import com.vallevik.util.ChannelImageLoader;
import com.vallevik.util.TriState;

/**
 * The image uses ChannelPIN only when the channel exists (YES) and the trimmed query equals its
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
            ChannelImageLoader.display(channelInfo, activity, (ImageView)view, ChannelType.ChannelPIN);
        } else {
            ChannelImageLoader.display(channelInfo, activity, (ImageView)view, ChannelType.Search);
        }
	}

}
