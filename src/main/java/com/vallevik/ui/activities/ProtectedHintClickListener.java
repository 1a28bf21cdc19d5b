package com.vallevik.ui.activities;

import android.view.View;

/**
 * A tap on the protected chat hint opens the key exchange at its current step: sharing the
 * passphrase when none is under way, else entering or confirming it.
 */
final class ProtectedHintClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    ProtectedHintClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showKeyExchange(true, this.activity.protectedContact);
    }
}
