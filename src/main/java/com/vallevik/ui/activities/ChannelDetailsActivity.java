/*
 * On each creation it sets the layout and titles the toolbar. It adds the details fragment for
 * getChannelUri only on first creation.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;

import com.vallevik.R;
import com.vallevik.bali.ui.channels.ChannelBaseActivity;
import com.vallevik.bali.ui.channels.ChannelsMainToolbar;
import com.vallevik.ui.chats.ChannelDetailsFragment;

/**
 * The channel's profile: its details in a ChannelDetailsFragment under the channel toolbar.
 */
public class ChannelDetailsActivity extends ChannelBaseActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_details);
        final ChannelsMainToolbar toolbar = (ChannelsMainToolbar) findViewById(R.id.channels_main_toolbar);
        setupToolbar(toolbar, getResources().getString(R.string.channel_details));
        // After a configuration change or process restore the fragment manager brings the fragment
        // back, so adding it again would put two copies in the container.
        if (savedInstanceState == null) {
            final ChannelDetailsFragment fragment = new ChannelDetailsFragment();
            fragment.channelUri = getChannelUri();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.channel_details_fragment_container, fragment).commit();
        }
    }
}
