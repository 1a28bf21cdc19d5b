package com.vallevik.ui;

import android.support.v7.app.ActionBar;

import com.google.common.base.Optional;

/**
 * A conversation screen's header in the action bar. Clicks on it go to onHeaderClicked; release
 * takes it off the action bar.
 */
public abstract class ConversationBase {
    protected Optional<ActionBar> actionBarHolder = Optional.absent();

    public abstract void onHeaderClicked(String value);

    public void release() {
        if (actionBarHolder.isPresent()) {
            actionBarHolder.get().setDisplayShowCustomEnabled(false);
            actionBarHolder = Optional.absent();
        }
    }
}
