/*
 * On each change, counts the model's pending posts whose channel URI matches this pane's, and
 * shows that count in the value line through a formatted string resource.
 */
package com.vallevik.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.PendingPost;

/**
 * Lobby pane for the channel's posts; it tells how many posts are still being uploaded.
 */
public final class ChannelLobbyPostsPaneView extends ChannelLobbyPaneView {
    public final LifecycleListener postsObserver = new LifecycleListener() {
        @Override
        protected void onChanged() {
            // The count restarts at zero on each run, so the shown number is recomputed rather
            // than added to.
            int pending = 0;
            for (final PendingPost post : Alaska.getBbmdsModel().queryPendingPost().get()) {
                // The post's URI is the receiver of equals. Example: three pending posts, two for
                // this channel, show 2.
                if (post.channelUri.equals(channelUri)) {
                    pending++;
                }
            }
            valueText.setText(getResources().getString(R.string.channel_lobby_posts_pending, pending));
        }
    };

    public ChannelLobbyPostsPaneView(final Context context, final AttributeSet attrs) {
        super(context, attrs, R.string.channel_lobby_posts);
    }
}
