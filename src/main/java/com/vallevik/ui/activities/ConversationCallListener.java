/*
 * Reacts to call events for the conversation screen. The change, start and state-change callbacks
 * invalidate the options menu so it is rebuilt. Change and start also remove this listener from
 * the activity's BlockChecker instance. openCallScreen launches InCallActivity for the current
 * recipient, and call end does nothing.
 */
package com.vallevik.ui.activities;

import android.content.Intent;

import com.vallevik.Logger;
import com.vallevik.model.Contact;
import com.vallevik.ui.voice.activities.InCallActivity;
import com.vallevik.call.BlockChecker;
import com.vallevik.call.CallListener;
import com.google.common.base.Optional;

/**
 * A callback for call state changes. Refreshes the options menu and opens the in call activity.
 */
final class ConversationCallListener implements CallListener {
    final ConversationActivity activity;

    ConversationCallListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(boolean recreateOptionsMenu) {
        // recreateOptionsMenu is never read, so the menu is invalidated on every change.
        this.activity.invalidateOptionsMenu();
        BlockChecker.getInstance(this.activity).removeListener(this);
    }

    @Override
    public final void onCallStarted() {
        this.activity.invalidateOptionsMenu();
        BlockChecker.getInstance(this.activity).removeListener(this);
    }

    @Override
    public final void onCallEnded() {
    }

    @Override
    public final void onStateChanged() {
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public final void openCallScreen() {
        Intent intent = new Intent(this.activity, InCallActivity.class);
        // Nothing starts when participant.isPresent() is false; otherwise user_uri carries the contact's
        // uri.
        Optional<Contact> participant = this.activity.currentRecipientObservable.get();

        if (participant.isPresent()) {
            Contact c = participant.get();

            intent.putExtra("user_uri", c.uri);

            Logger.debug("Open in call activity", ConversationActivity.class);
            this.activity.startActivity(intent);
        }
    }
}
