package com.vallevik.ui;

import android.view.View;

import com.vallevik.R;

/** Send and update share or change the live location; retry checks the location services again. */
final class GlympseShareClickListener implements View.OnClickListener {
    final QuickShareGlympseView view;

    GlympseShareClickListener(QuickShareGlympseView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        if (clicked.getId() == R.id.quick_share_glympse_retry) {
            this.view.updateLocationState(true);
        } else {
            this.view.sendOrUpdateTicket();
        }
    }
}
