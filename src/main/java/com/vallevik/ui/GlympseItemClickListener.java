/*
 * Handles a tap in a GlympseUserSelector's list. The tapped candidate gets its color and is shown
 * expanded in the selected item, the list is hidden, and the selector's listener, if one is set,
 * is told of the user.
 */
package com.vallevik.ui;

import android.view.View;
import android.widget.AdapterView;

import com.glympse.android.api.GUser;
import com.vallevik.util.glympse.GlympseColors;

/**
 * A user picked from a GlympseUserSelector's list becomes the selected one and the list closes.
 */
final class GlympseItemClickListener implements AdapterView.OnItemClickListener {
    private final GlympseUserSelector selector;

    GlympseItemClickListener(GlympseUserSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes candidateUsers directly, so the list's adapter must hold the same users
        // in the same order.
        GUser user = selector.candidateUsers.get(position);
        selector.selectedItem.setColor(GlympseColors.getUserColor(user, selector.invitees, selector.colorState,
                selector.colorMap));
        selector.selectedItem.setUser(user);
        selector.selectedItem.setExpanded(true);
        selector.listContainer.setVisibility(View.GONE);
        if (selector.selectionListener != null) {
            selector.selectionListener.onUserSelected(user);
        }
    }
}
