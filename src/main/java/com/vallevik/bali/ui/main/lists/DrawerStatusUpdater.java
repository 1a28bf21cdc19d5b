package com.vallevik.bali.ui.main.lists;

import com.vallevik.Alaska;
import com.vallevik.indicators.SplatState;
import com.vallevik.events.LifecycleListener;

/**
 * Copies the channels and invites splat flags from the splat model to the drawer icons.
 */
final class DrawerStatusUpdater extends LifecycleListener {
    final DrawerAdapter adapter;

    DrawerStatusUpdater(DrawerAdapter adapter) {
        super((byte) 0);
        this.adapter = adapter;
    }

    @Override
    protected final void onChanged() {
        SplatState channelsInfo = (SplatState) Alaska.getSplatModel().getChannelsSplat().get();
        // Skipped while the model has no value or the row for that section has not been bound yet.
        if (channelsInfo != null && adapter.channelsSplat != null) {
            adapter.channelsSplat.setSplatted(channelsInfo.splat);
        }

        SplatState invitesInfo = (SplatState) Alaska.getSplatModel().getInvitesSplat().get();
        if (invitesInfo != null && adapter.invitesSplat != null) {
            adapter.invitesSplat.setSplatted(invitesInfo.splat);
        }
    }
}
