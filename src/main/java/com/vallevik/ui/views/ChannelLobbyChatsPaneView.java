/*
 * Rereads the channel from the model, by the URI given to setChannel, each time the public
 * chatsObserver fires, and writes the channel's schedule status into the pane's value line. The
 * observer is not started within this class.
 */
package com.vallevik.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.ChannelInfo;
import com.vallevik.util.ChannelHelper;
import com.vallevik.util.TriState;

/**
 * Lobby pane for chats with subscribers; it shows when the owner is available to chat.
 */
public final class ChannelLobbyChatsPaneView extends ChannelLobbyPaneView {
    public final LifecycleListener chatsObserver = new LifecycleListener() {
        @Override
        protected void onChanged() {
            // channelUri must already be set by setChannel, since the lookup runs on every change.
            final ChannelInfo channel = Alaska.getBbmdsModel().getChannel(channelUri);
            // Only a channel whose exists is YES updates the text; otherwise the previous text
            // stays.
            if (channel.exists == TriState.YES) {
                valueText.setText(ChannelHelper.getScheduleStatusText(getContext(), channel));
            }
        }
    };

    public ChannelLobbyChatsPaneView(final Context context, final AttributeSet attrs) {
        super(context, attrs, R.string.channel_lobby_chats);
    }
}
