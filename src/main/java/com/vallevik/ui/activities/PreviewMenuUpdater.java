package com.vallevik.ui.activities;

import android.view.Menu;
import android.view.MenuItem;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.ActionCondition;
import com.vallevik.model.ChannelInfo;
import com.vallevik.util.TriState;

/**
 * Once the channel is known: join is offered unless the channel is restricted or the user is
 * blocked from it, and report or remove report as the channel is flagged.
 */
final class PreviewMenuUpdater implements ActionCondition {
    final PreviewChannelActivity activity;

    final Menu menu;

    PreviewMenuUpdater(PreviewChannelActivity activity, Menu menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public final boolean execute() {
        final ChannelInfo channel = Alaska.getBbmdsModel().getChannel(activity.getChannelUri());
        if (channel.exists == TriState.MAYBE) {
            return false;
        }
        final boolean canJoin = !channel.restricted && !channel.isBlocked;
        setVisible(R.id.button_join_channel, canJoin);
        setVisible(R.id.menu_join_channel, canJoin);
        setVisible(R.id.menu_report_channel, !channel.flagged);
        setVisible(R.id.menu_remove_report_channel, channel.flagged);
        return true;
    }

    private void setVisible(final int id, final boolean visible) {
        final MenuItem item = this.menu.findItem(id);
        if (item != null) {
            item.setVisible(visible);
        }
    }
}
