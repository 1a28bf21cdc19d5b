package com.vallevik.ui.activities;

import com.vallevik.events.BackgroundTask;

/**
 * Makes a lobby pane's source read the model again on its next get().
 */
final class PaneRefresher {
    private PaneRefresher() {
    }

    static void refresh(final BackgroundTask<?> source) {
        source.dispose();
    }
}
