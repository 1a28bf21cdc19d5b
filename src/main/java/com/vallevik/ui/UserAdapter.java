/*
 * Reads candidateUsers from the selector on every call, so a null list counts as empty and changes
 * to the list appear when the rows are next built. Each row's color comes from GlympseColors,
 * using the selector's invitees, color state and color map.
 */
package com.vallevik.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.glympse.android.api.GUser;
import com.vallevik.util.glympse.GlympseColors;

/**
 * The list of a GlympseUserSelector: one entry per candidate user, in the user's color.
 */
final class UserAdapter extends BaseAdapter {
    private final GlympseUserSelector selector;

    UserAdapter(GlympseUserSelector selector) {
        this.selector = selector;
    }

    @Override
    public int getCount() {
        return selector.candidateUsers == null ? 0 : selector.candidateUsers.size();
    }

    @Override
    public GUser getItem(int position) {
        return selector.candidateUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is cast to GlympseUserSelectorItem, the only row type this adapter
        // creates.
        GlympseUserSelectorItem item = convertView != null ? (GlympseUserSelectorItem) convertView
                : new GlympseUserSelectorItem(parent.getContext());
        GUser user = getItem(position);
        item.setColor(GlympseColors.getUserColor(user, selector.invitees, selector.colorState, selector.colorMap));
        item.setUser(user);
        return item;
    }
}
