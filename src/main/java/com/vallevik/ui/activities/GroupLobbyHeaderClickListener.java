/*
 * Delegates a tap on the lobby toolbar's header to the activity's viewProfile method. It keeps no
 * state besides the activity reference.
 */
package com.vallevik.ui.activities;

import com.vallevik.bali.ui.main.groups.OnHeaderClickListener;

/**
 * Opens the group's profile from the lobby's toolbar.
 */
final class GroupLobbyHeaderClickListener implements OnHeaderClickListener {
    final GroupLobbyActivity activity;

    GroupLobbyHeaderClickListener(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHeaderClick() {
        this.activity.viewProfile();
    }
}
