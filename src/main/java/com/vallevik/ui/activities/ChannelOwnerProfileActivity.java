/*
 * profileLoader fills the name view and a plain list from the model. It is activated in onResume
 * and disposed in onPause, so it works only between those two calls. The loader keeps channelUris
 * and the adapter rows in the same order, which lets a tap map its list position back to a channel
 * URI for the settings screen.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.channels.ChannelsMainActivity;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.LocalChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's profile as a channel owner: the display name subscribers see and the channels the
 * user owns. Tapping a channel opens its settings to edit it.
 */
public class ChannelOwnerProfileActivity extends BaliChildActivity {

    private TextView nameView;
    private ArrayAdapter<String> channelsAdapter;
    /**
     * Runs parallel to the adapter's rows: entry i is the URI of row i.
     */
    final List<String> channelUris = new ArrayList<>();

    // Refreshes the owner's name and owned channels whenever they change.
    private final LifecycleListener profileLoader = new LifecycleListener() {
        @Override
        protected void onChanged() {
            nameView.setText(Alaska.getBbmdsModel().getCurrentUser().displayName);
            // Names are gathered in a local list first, then replace the adapter's contents in one
            // step below.
            final List<String> names = new ArrayList<>();
            // Cleared before the rebuild, so a channel no longer owned drops out and the indexes
            // stay in step with the new rows.
            channelUris.clear();
            for (LocalChannel localChannel : Alaska.getBbmdsModel().queryLocalChannel().get()) {
                final ChannelInfo channel = Alaska.getBbmdsModel().getChannel(localChannel.uri);
                // Channels the user only subscribes to are skipped; only owned ones are listed.
                if (channel.isOwner) {
                    channelUris.add(channel.uri);
                    names.add(channel.name);
                }
            }
            channelsAdapter.clear();
            channelsAdapter.addAll(names);
        }
    };

    public ChannelOwnerProfileActivity() {
        super(ChannelsMainActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_owner_profile);
        setupToolbar((Toolbar) findViewById(R.id.main_toolbar), getResources().getString(R.string.menu_title_edit_channel_profile));
        nameView = (TextView) findViewById(R.id.channel_owner_name);
        channelsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        final ListView channelsList = (ListView) findViewById(R.id.channel_owner_channels);
        channelsList.setAdapter(channelsAdapter);
        channelsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Intent intent = new Intent(ChannelOwnerProfileActivity.this, ChannelSettingsActivity.class);
                // The position indexes channelUris, which matches because both lists are rebuilt
                // together in the same order.
                intent.putExtra("bbm_channel_uri", channelUris.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        profileLoader.activate();
    }

    @Override
    protected void onPause() {
        // Disposed before super.onPause, mirroring the activate call that follows super.onResume.
        profileLoader.dispose();
        super.onPause();
    }
}
