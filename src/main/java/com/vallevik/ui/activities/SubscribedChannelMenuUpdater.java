/*
 * Returns false until the activity's channel observable reports a settled existence. Then it sets
 * the visibility of the channel menu items in one pass and returns true.
 */
package com.vallevik.ui.activities;

import android.view.Menu;
import android.view.MenuItem;

import com.vallevik.R;
import com.vallevik.events.ActionCondition;
import com.vallevik.model.ChannelInfo;
import com.vallevik.util.TriState;

/**
 * Shows the subscriber's menu items once the channel is known and hides the owner's ones.
 */
final class SubscribedChannelMenuUpdater implements ActionCondition {
    final ViewSubscribedChannelActivity activity;

    final Menu menu;

    SubscribedChannelMenuUpdater(final ViewSubscribedChannelActivity activity, final Menu menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public final boolean execute() {
        final ChannelInfo channel = this.activity.channelObservable.get();
        if (channel.exists == TriState.MAYBE) {
            return false;
        }
        // Invite and leave are always shown, settings and delete always hidden. The two chat items
        // follow chatEnabled, and exactly one of report or remove report shows, chosen by flagged.
        setVisible(R.id.menu_channel_invite, true);
        setVisible(R.id.menu_channel_settings, false);
        setVisible(R.id.menu_delete_channel, false);
        setVisible(R.id.button_open_chat, channel.chatEnabled);
        setVisible(R.id.menu_open_chat, channel.chatEnabled);
        setVisible(R.id.menu_leave_channel, true);
        setVisible(R.id.menu_report_channel, !channel.flagged);
        setVisible(R.id.menu_remove_report_channel, channel.flagged);
        return true;
    }

    private void setVisible(final int id, final boolean visible) {
        final MenuItem item = this.menu.findItem(id);
        // Items missing from the menu are skipped, so a menu without one of these ids does not
        // fail.
        if (item != null) {
            item.setVisible(visible);
        }
    }
}
