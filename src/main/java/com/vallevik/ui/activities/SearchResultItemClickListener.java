package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.vallevik.model.ChannelInfo;
import com.vallevik.model.ChannelType;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.TriState;

/**
 * Hides the keyboard, then opens the target activity chosen for the tapped channel.
 */
final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

	final SearchResultsChannelsActivity activity;
	
	SearchResultItemClickListener(SearchResultsChannelsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		ActivityUtils.setSoftKeyboardVisible(activity, false);
        ChannelInfo channel = (ChannelInfo)view.getTag();
        Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), SearchResultsChannelsActivity.getTargetActivity(channel));
        intent.putExtra("bbm_channel_uri", channel.uri);
		// A join reason is added only for PreviewChannelActivity. It follows the same rule as the
		// tag click: ChannelPIN when the channel exists (YES) and the trimmed query matches its
		// PIN ignoring case, else Search.
		if (SearchResultsChannelsActivity.getTargetActivity(channel).equals(PreviewChannelActivity.class)) {
			if (activity.searchView != null && channel.exists == TriState.YES && channel.pin.equalsIgnoreCase(activity.searchView.getQuery().toString().trim())) {
				intent.putExtra("com.vallevik.ui.activities.PreviewChannelActivity.join_reason", ChannelType.ChannelPIN);
			} else {
				intent.putExtra("com.vallevik.ui.activities.PreviewChannelActivity.join_reason", ChannelType.Search);
			}
		}
        activity.startActivity(intent);
	}

}
