/*
 * Base for screens about one channel. The channel URI comes from the launch intent, or from saved
 * state when the extra is missing or empty, and onSaveInstanceState stores it again. The screen
 * reports itself unavailable once the model says the channel does not exist.
 */
package com.vallevik.bali.ui.channels;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.main.base.BaliChildActivity;
import com.vallevik.util.TriState;

public abstract class ChannelBaseActivity extends BaliChildActivity {
    private String channelUri;

    public ChannelBaseActivity() {
    }

    public ChannelBaseActivity(final Class<? extends Activity> parentActivityClass) {
        super(parentActivityClass);
    }

    public String getChannelUri() {
        return channelUri;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uri = null;
        final Intent serverLaunchIntent = getIntent();
        if (serverLaunchIntent != null) {
            uri = serverLaunchIntent.getStringExtra("bbm_channel_uri");
        }
        // An empty extra counts as missing, so a recreation without the extra still recovers the
        // URI saved earlier.
        if (TextUtils.isEmpty(uri)) {
            if (savedInstanceState != null) {
                uri = savedInstanceState.getString("bbm_channel_uri");
            }
        }
        channelUri = uri;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("bbm_channel_uri", channelUri);
    }

    @Override
    public boolean isAvailable() {
        final String uri = channelUri;
        final TriState flagged = Alaska.getBbmdsModel().channelExists(uri);
        // Only NO makes the screen unavailable; any other TriState value keeps it available.
        return flagged != TriState.NO;
    }

    @Override
    public void finishActivity() {
        // Shows the channel-removed notice instead of closing the screen; nothing happens when the
        // layout lacks that view.
        final View informationLayout = findViewById(R.id.channel_removed);
        if (informationLayout != null && informationLayout.getVisibility() != View.VISIBLE) {
            informationLayout.setVisibility(View.VISIBLE);
        }

    }
}
