/*
 * Whenever the timer's duration changes, this formats the timer's expire time as a local clock
 * time and shows it in the view's expire text.
 */
package com.vallevik.ui;

import com.glympse.android.controls.GTimerView;
import com.vallevik.R;

import java.text.DateFormat;
import java.util.Date;

/** Shows until when the live location would be shared with the picked duration. */
final class GlympseDurationChangedListener implements GTimerView.OnDurationChangedListener {
    final QuickShareGlympseView view;

    GlympseDurationChangedListener(QuickShareGlympseView view) {
        this.view = view;
    }

    @Override
    public final void onDurationChanged(GTimerView timerView, int duration) {
        DateFormat format = android.text.format.DateFormat.getTimeFormat(this.view.context);
        // Sets the view's time zone. Without it, the formatter would use the device's default
        // zone.
        format.setTimeZone(this.view.timeZone);
        String until = format.format(new Date(timerView.getExpireTime()));
        this.view.expireTextView.setText(this.view.context.getString(R.string.quick_share_glympse_expires, until));
    }
}
