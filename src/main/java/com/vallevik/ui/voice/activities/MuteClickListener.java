/*
 * Forwards a click to InCallActivity.access$2300 with the activity given at construction; it keeps
 * no state.
 */
package com.vallevik.ui.voice.activities;

import android.view.View;

final class MuteClickListener implements View.OnClickListener {
    final InCallActivity activity;

    MuteClickListener(InCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        InCallActivity.access$2300(this.activity);
    }
}
