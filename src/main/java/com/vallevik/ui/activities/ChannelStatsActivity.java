/*
 * Shows statistics for one channel: hype, visit and comment percentages and a list of join
 * methods, under a toolbar bound to the channel URI. onCreate sets the layout and toolbar and
 * activates the lifecycle listener. The two display methods read the shared stats field, so stats
 * must be set before either runs. onResume starts the toolbar refresh and marks this channel
 * active for channel notifications, and onPause undoes both. onDestroy disposes both listeners.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.channels.ChannelBaseActivity;
import com.vallevik.bali.ui.channels.ChannelsMainToolbar;
import com.vallevik.events.ActionListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.ChannelStats;
import com.vallevik.model.ChannelType;
import com.vallevik.ui.ArrayAdapterSpinner;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelStatsActivity extends ChannelBaseActivity {

	/**
	 * String forms of each ChannelType constant, computed once when the class is loaded.
	 */
	static final String nfcType = ChannelType.Nfc.toString();
	static final String barcodeType = ChannelType.Barcode.toString();
	static final String channelPinType = ChannelType.ChannelPIN.toString();
	static final String socialInvitationType = ChannelType.SocialInvitation.toString();
	static final String searchType = ChannelType.Search.toString();
	static final String promotedChannelType = ChannelType.PromotedChannel.toString();
	static final String featuredChannelType = ChannelType.FeaturedChannel.toString();
	static final String activeTextType = ChannelType.ActiveText.toString();
    static final String unknownType = ChannelType.Unknown.toString();
	static final String pushedChannelType = ChannelType.PushedChannel.toString();
	static final String pushedInvitationType = ChannelType.PushedInvitation.toString();
	/**
	 * Period keys; selectedPeriod starts at the first one, LastDay.
	 */
	static final String[] periodLabels = {"LastDay", "LastWeek", "Last4Weeks", "PreviousMonth", "AllTime"};
	
	TextView hypeText;
	TextView visitText;
	TextView commentText;
	TextView unusedLabel1;
	TextView unusedLabel2;
	TextView unusedLabel3;
	JoinMethodsAdapter joinMethodsAdapter;
	ChannelsMainToolbar toolbar;
	Spinner periodSpinner;
	ArrayAdapterSpinner periodAdapter;
	ChannelStats stats;
	/**
	 * Taken from Alaska when the instance is constructed, so it is already set before onCreate
	 * runs.
	 */
	final BbmdsModel session = Alaska.getBbmdsModel();
	String selectedPeriod = periodLabels[0];

	// Fills the hype, visit and comment percentages from the loaded stats.
	final void showActivityPercentages() {
		// stats must already be loaded. A null stats or a null list throws here, and that
		// exception is outside the JSONException catch.
		List<JSONObject> percentages = stats.activityPercentages;
		try {
			// The format string gets the percentage text as its only argument, for example "42" or
			// "0".
			String format = getResources().getString(R.string.channel_stats_percent_format);
			for (JSONObject item : percentages) {
				// getString throws JSONException when a key is missing, and that ends the whole
				// loop, so later entries stay unset.
				String percentage = item.getString("percentage");
				if (percentage.isEmpty()) {
					percentage = "0";
				}
				// Types match without regard to case, so "Comment" and "COMMENT" both fill
				// commentText. Unknown types are skipped, and a repeated type overwrites the
				// earlier text.
				if (item.getString("type").equalsIgnoreCase("comment")) {
					commentText.setText(String.format(format, percentage));
					continue;
				}
				if (item.getString("type").equalsIgnoreCase("visit")) {
					visitText.setText(String.format(format, percentage));
					continue;
				}
				if (item.getString("type").equalsIgnoreCase("hype")) {
					hypeText.setText(String.format(format, percentage));
				}
			}
		} catch (JSONException e) {
			Logger.error(e);
		}
	}

	// Shows the join methods list, or the empty label when there are none.
	final void showJoinMethods() {
		List<JSONObject> joinMethods = stats.joinMethods;
		TextView noJoinLabel = (TextView) findViewById(R.id.no_join_label);
		ListView joinMethodsList = (ListView) findViewById(R.id.join_methods);
		if (joinMethods.size() == 0) {
			noJoinLabel.setVisibility(View.VISIBLE);
			joinMethodsList.setVisibility(View.GONE);
		} else {
			noJoinLabel.setVisibility(View.GONE);
			joinMethodsList.setVisibility(View.VISIBLE);
		}
		// The adapter is notified in both branches, including when the list is empty.
		joinMethodsAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stats_channel);
        toolbar = (ChannelsMainToolbar) findViewById(R.id.channels_main_toolbar);
        setupToolbar(toolbar, "");
        toolbar.setChannelUri(this, getChannelUri());
		
		// Activated once here and disposed only in onDestroy, so this listener stays active while
		// the activity is paused.
		lifecycleListener.activate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		toolbar.startRefresh();
		// onPause clears the active channel by passing null.
		Alaska.getChannelNotificationManager().setActiveChannel(getChannelUri());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		toolbar.stopRefresh();
		Alaska.getChannelNotificationManager().setActiveChannel((String) null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lifecycleListener.dispose();
		statsListener.dispose();
	}
	
	/**
	 * Field initializers run during construction, so both listeners exist before onCreate and each
	 * is handed this activity.
	 */
	final ActionListener statsListener = new ChannelStatsUpdateListener(this);
	private final ActionListener lifecycleListener = new ChannelStatsLifecycleListener(this);
}
