/*
 * Click listener that, on every click, passes its InCallActivity to InCallActivity.access$2400.
 */
package com.vallevik.ui.voice.activities;

import android.view.View;

final class SpeakerClickListener implements View.OnClickListener {
    final InCallActivity activity;

    SpeakerClickListener(InCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        InCallActivity.access$2400(this.activity);
    }
}
