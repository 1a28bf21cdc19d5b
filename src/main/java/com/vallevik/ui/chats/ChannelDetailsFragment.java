/*
 * Shows a channel's details from the BBMDS model, refreshed by a LifecycleListener that is active
 * only between onResume and onPause. onCreateView looks up the three text views before the first
 * resume, so the listener finds them set when it fires. channelUri comes from the host, or after
 * recreation from the saved bundle under "bbm_channel_uri".
 */
package com.vallevik.ui.chats;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.ChannelInfo;
import com.vallevik.util.StringUtils;
import com.vallevik.util.TriState;

/**
 * The channel's profile: its name, description and category, kept up to date while shown.
 * channelUri is set by the host before the fragment is added and kept across state restores.
 */
public class ChannelDetailsFragment extends Fragment {
    public String channelUri;
    TextView nameView;
    TextView descriptionView;
    TextView categoryView;

    private final LifecycleListener channelObserver = new LifecycleListener() {
        @Override
        protected void onChanged() {
            ChannelInfo channel = Alaska.getBbmdsModel().getChannel(channelUri);
            // Until the model reports that the channel exists, for example while its lookup is
            // still pending, the views keep their earlier text.
            if (channel.exists != TriState.YES) {
                return;
            }
            // A channel with a null or empty name shows its defaultName instead.
            nameView.setText(StringUtils.isNullOrEmpty(channel.name) ? channel.defaultName : channel.name);
            descriptionView.setText(channel.description);
            categoryView.setText(channel.category);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start the bundle is null and the host's channelUri stands; on recreation the
        // saved value replaces it.
        if (savedInstanceState != null) {
            channelUri = savedInstanceState.getString("bbm_channel_uri");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_details, container, false);
        nameView = (TextView) view.findViewById(R.id.channel_details_name);
        descriptionView = (TextView) view.findViewById(R.id.channel_details_description);
        categoryView = (TextView) view.findViewById(R.id.channel_details_category);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        channelObserver.activate();
    }

    @Override
    public void onPause() {
        // The listener is disposed before super.onPause, so model changes stop updating the views
        // while the fragment is paused; onResume activates it again.
        channelObserver.dispose();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("bbm_channel_uri", channelUri);
    }
}
