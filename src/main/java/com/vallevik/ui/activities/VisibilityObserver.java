/*
 * Refreshes the barcode screen's views from its subject each time onChanged runs. The subject is a
 * channel if channelUri is set, else a user, else a group. Only the first non-null uri in that
 * order is used.
 */
package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.GroupInfo;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.Contact;

/**
 * Keeps the banner (avatar, name, description) and the PIN label of the barcode screen up to
 * date with the channel, user or group it shows.
 */
final class VisibilityObserver extends LifecycleListener {
    private final CaptureBarcodeActivity activity;

    VisibilityObserver(CaptureBarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onChanged() {
        if (activity.channelUri != null) {
            ChannelInfo channel = activity.dataService.getChannel(activity.channelUri);
            activity.avatarView.setContent(channel);
            activity.nameView.setText(channel.name);
            activity.descriptionView.setText(channel.description);
            // The channel's PIN comes from uriHolder, not from the channel object just read.
            activity.pinValueView.setText(activity.uriHolder.get());
        } else if (activity.userUri != null) {
            Contact user = activity.dataService.getUser(activity.userUri);
            activity.avatarView.setContent(user);
            activity.nameView.setText(MessageUtils.getFirstValue(user));
            activity.descriptionView.setText(user.personalMessage);
            // For a user, the PIN label is set through the activity's updatePinLabel.
            activity.updatePinLabel();
        } else if (activity.groupUri != null) {
            // Groups come from sessionService rather than dataService, and their avatar and PIN
            // are left unchanged.
            GroupInfo group = activity.sessionService.getGroupInfo(activity.groupUri);
            activity.nameView.setText(group.name);
            activity.descriptionView.setText(group.description);
        }
    }
}
