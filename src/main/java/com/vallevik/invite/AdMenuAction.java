package com.vallevik.invite;

import android.view.Menu;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.ads.Ad;
import com.vallevik.events.ActionCondition;
import com.vallevik.util.TriState;

/**
 * Shows the join item of a channel ad's action mode once it is known that the user has not
 * subscribed to the channel yet.
 */
final class AdMenuAction implements ActionCondition {
    final InvitesActivity activity;
    final Ad ad;
    final Menu menu;

    AdMenuAction(InvitesActivity activity, Ad ad, Menu menu) {
        this.activity = activity;
        this.ad = ad;
        this.menu = menu;
    }

    @Override
    public final boolean execute() {
        final TriState subscribed = Alaska.getBbmdsModel().isChannelSubscribed(ad.channelId);
        if (subscribed == TriState.MAYBE) {
            return false;
        }
        menu.findItem(R.id.actionmode_menu_invites_join_ad).setVisible(subscribed == TriState.NO);
        return true;
    }
}
