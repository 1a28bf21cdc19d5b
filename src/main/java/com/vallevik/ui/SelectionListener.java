package com.vallevik.ui;

import com.glympse.android.api.GUser;

/**
 * Told when the user picks a person in a GlympseUserSelector.
 */
public interface SelectionListener {
    /** user is null when everyone was picked. */
    void onUserSelected(GUser user);
}
