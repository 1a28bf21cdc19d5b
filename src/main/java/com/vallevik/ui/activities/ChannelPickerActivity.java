package com.vallevik.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the channels the user owns so that a post can be reposted to one of them. Started for a
 * result with the post's "title", "content", "imagePath" and "postID"; a pick returns them
 * unchanged with the chosen channel's uri under "picked channel", and result code 1.
 */
public class ChannelPickerActivity extends BaliChildActivity {

	final BbmdsModel session = Alaska.getBbmdsModel();
	/**
	 * The listed channels, in the adapter's order.
	 */
	final List<ChannelInfo> channels = new ArrayList<>();
	ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_picker);
		Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
		setupToolbar(toolbar, getResources().getString(R.string.channel_picker_title));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView listView = (ListView) findViewById(R.id.channel_picker_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ChannelPickerClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		channelsListener.activate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		channelsListener.dispose();
	}

	/**
	 * Returns the extras this screen was started with, plus the picked channel, and closes.
	 */
	final void pick(ChannelInfo channel) {
		Intent data = new Intent();
		data.putExtras(getIntent());
		data.putExtra("picked channel", channel.uri);
		setResult(1, data);
		finish();
	}

	private final LifecycleListener channelsListener = new ChannelPickerListener(this);
}
