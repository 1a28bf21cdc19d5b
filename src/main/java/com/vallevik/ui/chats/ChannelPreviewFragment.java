package com.vallevik.ui.chats;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.bali.ui.channels.ChannelBaseActivity;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.ChannelPostData;
import com.vallevik.ui.ChannelPostActionListener;
import com.vallevik.ui.MultiChoiceActionMode;
import com.vallevik.ui.adapter.ChannelPostAdapter;
import com.vallevik.util.TriState;

/**
 * The posts of a channel, listed once the channel is known; for a channel the user has not joined
 * the adapter shows them in preview mode. channelUri is set by the host before the fragment is
 * added and kept across state restores.
 */
public class ChannelPreviewFragment extends Fragment {
    public String channelUri;
    ListView postList;
    ChannelPostAdapter adapter;

    private final LifecycleListener channelObserver = new LifecycleListener() {
        @Override
        protected void onChanged() {
            ChannelInfo channel = Alaska.getBbmdsModel().getChannel(channelUri);
            if (adapter == null && channel.exists == TriState.YES) {
                adapter = new ChannelPostAdapter(Alaska.getBbmdsModel().openChannelPost(channelUri, true), channel,
                        (ChannelBaseActivity) getActivity());
                postList.setAdapter(adapter);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            channelUri = savedInstanceState.getString("bbm_channel_uri");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        postList = new ListView(getActivity());
        adapter = null;
        // A host that acts on posts (the channel screens) gets them by a long-press.
        if (getActivity() instanceof ChannelPostActionListener) {
            new MultiChoiceActionMode<ChannelPostData>(getActivity(),
                    (ChannelPostActionListener<ChannelPostData>) getActivity(), postList, R.id.channels_main_toolbar);
        }
        return postList;
    }

    @Override
    public void onResume() {
        super.onResume();
        channelObserver.activate();
    }

    @Override
    public void onPause() {
        channelObserver.dispose();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            adapter.clearCache();
            adapter.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("bbm_channel_uri", channelUri);
    }
}
