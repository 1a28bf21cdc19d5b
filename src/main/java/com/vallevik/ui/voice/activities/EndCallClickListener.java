/*
 * On a click, ends the call through the BlockChecker instance got for the activity; the activity
 * itself is not finished here.
 */
package com.vallevik.ui.voice.activities;

import android.view.View;

import com.vallevik.call.BlockChecker;

final class EndCallClickListener implements View.OnClickListener {
    final InCallActivity activity;

    EndCallClickListener(InCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BlockChecker.getInstance(this.activity).endCall();
    }
}
