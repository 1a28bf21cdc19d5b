/*
 * Lifecycle listener that copies the channels and invites badge states from the notification
 * counts onto the drawer icons, through the adapter's SplatControllers. Each badge is skipped
 * while its value is null or while getView has not yet bound that row and created its controller.
 */
package com.vallevik.bali.ui.main.lists;

import com.vallevik.Alaska;
import com.vallevik.notification.NotificationBadge;
import com.vallevik.events.LifecycleListener;

final class DrawerStatusUpdater extends LifecycleListener {
    final DrawerAdapter adapter;

    DrawerStatusUpdater(DrawerAdapter adapter) {
        super((byte) 0);
        this.adapter = adapter;
    }

    @Override
    protected final void onChanged() {
        NotificationBadge channelsInfo = Alaska.getNotificationCounts().getChannelsSplat().get();
        if (channelsInfo != null && adapter.channelsSplat != null) {
            adapter.channelsSplat.setSplatted(channelsInfo.active);
        }

        NotificationBadge invitesInfo = Alaska.getNotificationCounts().getInvitesSplat().get();
        if (invitesInfo != null && adapter.invitesSplat != null) {
            adapter.invitesSplat.setSplatted(invitesInfo.active);
        }
    }
}
