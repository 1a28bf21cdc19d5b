/*
 * Scheduled condition that shows the add-channel menu item when the sponsored ad's channel is
 * unsubscribed and hides it when subscribed. While the subscription state is MAYBE, it leaves the
 * menu untouched and returns false; a definite answer returns true.
 */
package com.vallevik.bali.ui.actionmode;

import android.view.Menu;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.ActionCondition;
import com.vallevik.util.TriState;

final class AddChannelVisibility implements ActionCondition {
    final SponsoredAdActionMode actionMode;
    final Menu menu;

    AddChannelVisibility(SponsoredAdActionMode actionMode, Menu menu) {
        this.actionMode = actionMode;
        this.menu = menu;
    }

    @Override
    public final boolean execute() {
        final TriState updatesEnabled = Alaska.getBbmdsModel().isChannelSubscribed(actionMode.ad.channelId);

        boolean actionTaken = false;

        if (updatesEnabled != TriState.MAYBE) {
            if (updatesEnabled == TriState.NO) {
                menu.findItem(R.id.actionmode_menu_feed_list_ad_addchannel).setVisible(true);
            } else {
                menu.findItem(R.id.actionmode_menu_feed_list_ad_addchannel).setVisible(false);
            }

            actionTaken = true;
        }

        return actionTaken;
    }
}
