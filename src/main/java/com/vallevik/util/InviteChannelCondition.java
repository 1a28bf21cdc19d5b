/*
 * Action condition that sends an invite for a channel once its existence state is not MAYBE; while
 * it is MAYBE it does nothing and returns false. The message is the channel's own invite text.
 * When that text is null or empty, a default is chosen by ownership and privacy, with the channel
 * name filled in.
 */
package com.vallevik.util;

import android.app.Activity;
import android.content.res.Resources;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.ActionCondition;
import com.vallevik.invite.InviteManager;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.ChannelInfo;

final class InviteChannelCondition implements ActionCondition {
    final String channelUri;
    final Activity activity;

    InviteChannelCondition(String channelUri1, Activity activity1) {
        this.channelUri = channelUri1;
        this.activity = activity1;
    }

    @Override
    public final boolean execute() {
        final BbmdsModel bbmds = Alaska.getBbmdsModel();
        final ChannelInfo channelInfo = bbmds.getChannel(channelUri);
        final TriState dataReady = channelInfo.exists;
        boolean validGroup = dataReady != TriState.MAYBE;
        if (validGroup) {
            String message = channelInfo.inviteMessage;
            if (StringUtils.isNullOrEmpty(message)) {
                // Owners get a private or a public default message; subscribers get a single
                // default regardless of privacy.
                if (channelInfo.isOwner) {
                    Resources resources = activity.getResources();
                    int resourceId = channelInfo.isPrivate
                            ? R.string.owned_channel_invite_default_message_private
                            : R.string.owned_channel_invite_default_message_public;
                    message = resources.getString(resourceId, channelInfo.name);
                } else {
                    Resources resources = activity.getResources();
                    int resourceId = R.string.subscribed_channel_invite_default_message;
                    message = resources.getString(resourceId, channelInfo.name);
                }
            }
            // The channel's scheme and the chosen message are handed to InviteManager together
            // with the activity.
            String scheme = channelInfo.scheme;
            InviteManager.sendInvite(activity, scheme, message);
        }
        return validGroup;
    }
}
