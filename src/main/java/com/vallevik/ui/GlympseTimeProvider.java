/*
 * Answers time requests by asking the view's Glympse instance, so the times it gives agree with
 * that instance.
 */
package com.vallevik.ui;

import com.glympse.android.core.GTimeProvider;

/** The timer's clock is the Glympse clock. */
final class GlympseTimeProvider implements GTimeProvider {
    final QuickShareGlympseView view;

    GlympseTimeProvider(QuickShareGlympseView view) {
        this.view = view;
    }

    @Override
    public final long getTime() {
        return this.view.glympse.getTime();
    }
}
