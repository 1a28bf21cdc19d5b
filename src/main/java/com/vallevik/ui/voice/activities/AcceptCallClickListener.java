/*
 * Forwards a click to IncomingCallActivity.access$1800, passing the activity given at
 * construction; it keeps no state of its own.
 */
package com.vallevik.ui.voice.activities;

import android.view.View;

final class AcceptCallClickListener implements View.OnClickListener {
    final IncomingCallActivity activity;

    AcceptCallClickListener(IncomingCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        IncomingCallActivity.access$1800(this.activity);
    }
}
