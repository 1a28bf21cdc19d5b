package com.vallevik.ui.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.channels.ChannelBaseActivity;
import com.vallevik.bali.ui.channels.ChannelsMainToolbar;
import com.vallevik.events.ActionListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.MessageRequests;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings of a channel the user owns, opened with "bbm_channel_uri": its name, description,
 * whether comments are on and whether it can be found in search. Save sends the changes as a
 * listChange of the "channel" entity and closes the screen.
 */
public class ChannelSettingsActivity extends ChannelBaseActivity {

	ChannelsMainToolbar toolbar;
	EditText nameEdit;
	EditText descriptionEdit;
	CheckBox commentsCheck;
	CheckBox searchableCheck;
	final BbmdsModel session = Alaska.getBbmdsModel();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_settings);
		toolbar = (ChannelsMainToolbar) findViewById(R.id.channels_main_toolbar);
		setupToolbar(toolbar, getResources().getString(R.string.menu_title_channel_settings));
		toolbar.setChannelUri(this, getChannelUri());
		nameEdit = (EditText) findViewById(R.id.channel_settings_name);
		descriptionEdit = (EditText) findViewById(R.id.channel_settings_description);
		commentsCheck = (CheckBox) findViewById(R.id.channel_settings_comments_enabled);
		searchableCheck = (CheckBox) findViewById(R.id.channel_settings_searchable);
		((Button) findViewById(R.id.channel_settings_save)).setOnClickListener(new ChannelSettingsSaveClickListener(this));

		// Fills the fields once, when the channel has loaded, so later updates don't undo edits.
		loadListener.activate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		toolbar.startRefresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		toolbar.stopRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loadListener.dispose();
	}

	/**
	 * Sends the fields as a change of this channel and closes the screen.
	 */
	final void save() {
		try {
			JSONObject channel = new JSONObject().put("uri", getChannelUri())
					.put("name", nameEdit.getText().toString())
					.put("description", descriptionEdit.getText().toString())
					.put("commentsEnabled", commentsCheck.isChecked())
					.put("searchable", searchableCheck.isChecked());
			session.send(MessageRequests.listChange(Collections.singletonList(channel), "channel"));
		} catch (JSONException e) {
			Logger.error(e);
		}
		finish();
	}

	private final ActionListener loadListener = new ChannelSettingsLoader(this);
}
