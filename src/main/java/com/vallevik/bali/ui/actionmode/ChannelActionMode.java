/*
 * Feed item for a recent channel post: it supplies the post id, the channel name as subtitle and
 * the channel menu, and opens the post on click. Menu choices view the channel, share the post or
 * hide the channel, the last with an undo snackbar whose callback is HideUndoCallback.
 */
package com.vallevik.bali.ui.actionmode;

import android.app.Activity;
import android.view.Menu;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.model.RecentChannelPosts;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.MessageRequests;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ChannelHelper;

public final class ChannelActionMode extends FeedItem {

    public final RecentChannelPosts channel;
    private final ChannelInfo channelSettings;

    public ChannelActionMode(final RecentChannelPosts channel, final ChannelInfo channelSettings) {
        // The post timestamp is the initial sort key, and toSortKey returns keys unchanged.
        super(LayoutMode.CHANNEL, channel.timestamp);

        this.channel = channel;
        this.channelSettings = channelSettings;
    }

    @Override
    public final String getId() {
        return channel.postId;
    }

    @Override
    public final void onClick(final Activity hostActivity) {
        ChannelHelper.openChannelPost(hostActivity, channel.postId, channel.channelUri, false);
    }

    @Override
    public final Integer[] getMenuResIds() {
        return new Integer[] { R.menu.actionmode_feed_list_channel };
    }

    @Override
    public final String getSubtitle(final Activity hostActivity) {
        return channelSettings.name;
    }

    @Override
    public final void prepareMenu(final Menu menu, final Activity hostActivity) {
        // Only a private channel the user does not own loses the share item; every other channel
        // keeps it visible.
        if (channelSettings.isPrivate && !channelSettings.isOwner) {
            menu.findItem(R.id.actionmode_feed_list_channel_share_post).setVisible(false);
        }
    }

    @Override
    public final boolean onMenuItemSelected(final int itemId, final Activity hostActivity) {
        boolean actionTaken = true;
        switch (itemId) {
        case R.id.actionmode_feed_list_channel_view_channel:
            // Joins the channel with no extra option, passing Optional.absent().
            ChannelHelper.joinChannel(hostActivity, channel.channelUri, com.google.common.base.Optional.absent());
            break;
        case R.id.actionmode_feed_list_channel_share_post:
            ChannelHelper.shareChannelPost(hostActivity, channel.channelUri, channel.postId);
            break;
        case R.id.actionmode_feed_list_channel_hide:
            // Hides the channel at once; HideUndoCallback sends the matching unhide request from
            // its onDismiss.
            Alaska.getBbmdsModel().send(MessageRequests.setChannelHidden(channel.channelUri, true));
            // The snackbar text combines the contact-updates label and the channel name.
            ActivityUtils.showUndoSnackbar(hostActivity,
                    hostActivity.getString(R.string.update_list_dialog_contact_updates_hidden,
                            hostActivity.getString(R.string.update_list_dialog_contact_updates), channelSettings.name),
                    hostActivity
                            .getString(R.string.conversation_button_toast_undo), new HideUndoCallback(this));
            break;
        default:
            // Unlisted ids return false; the three handled ids return true.
            actionTaken = false;
        }

        return actionTaken;
    }

    @Override
    public final long toSortKey(long sortKey) {
        return sortKey;
    }
}
