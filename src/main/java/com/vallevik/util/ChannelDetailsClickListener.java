/*
 * Click handler that opens ChannelDetailsActivity for one fixed channel, passing the channel URI
 * in the bbm_channel_uri extra.
 */
package com.vallevik.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.vallevik.ui.activities.ChannelDetailsActivity;

public final class ChannelDetailsClickListener implements View.OnClickListener {
    private final Context context;
    private final String channelUri;

    public ChannelDetailsClickListener(Context context, String channelUri) {
        this.context = context;
        this.channelUri = channelUri;
    }

    @Override
    public final void onClick(View view) {
        final Intent intent = new Intent(this.context, ChannelDetailsActivity.class);
        // The receiving activity must read this same extra key to find the channel.
        intent.putExtra("bbm_channel_uri", this.channelUri);

        this.context.startActivity(intent);
    }
}
