/*
 * Waits until the channel notification list is loaded, then maps each comment notification on the
 * adapter's channel from its triggering comment id to its notification id, which bindView sends
 * when that comment is bound. It returns false while the list is pending and true once it has
 * copied the entries.
 */
package com.vallevik.ui.adapter;

import com.vallevik.Alaska;
import com.vallevik.model.ChannelNotification;
import com.vallevik.model.NotificationType;
import com.vallevik.events.ActionCondition;
import com.vallevik.observers.AdQueue;

import java.util.List;

final class PendingCommentLoader implements ActionCondition {
    final ChannelCommentAdapter adapter;

    PendingCommentLoader(ChannelCommentAdapter adapterVar) {
        this.adapter = adapterVar;
    }

    @Override
    public final boolean execute() {
        AdQueue notifications = Alaska.getBbmdsModel().queryChannelNotification();
        boolean done;
        if (!notifications.isPending()) {
            for (ChannelNotification notification : (List<ChannelNotification>) notifications.get()) {
                // Only CommentOnPost and CommentOnComments notifications whose channelUri matches
                // this channel are kept; a later notification for the same trigger comment
                // replaces the earlier one.
                if (notification.type != NotificationType.CommentOnPost
                        && notification.type != NotificationType.CommentOnComments
                        || !adapter.channel.uri.equals(notification.data.optString("channelUri"))) {
                    continue;
                }
                adapter.pendingReplies.put(notification.data.optString("triggerCommentId"), notification.id);
            }
            done = true;
        } else {
            done = false;
        }
        return done;
    }
}
