/*
 * Forwards a click to IncomingCallActivity.access$1900, passing the activity given at
 * construction; nothing else happens here.
 */
package com.vallevik.ui.voice.activities;

import android.view.View;

final class IgnoreCallClickListener implements View.OnClickListener {
    final IncomingCallActivity activity;

    IgnoreCallClickListener(IncomingCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        IncomingCallActivity.access$1900(this.activity);
    }
}
