/*
 * Makes the startup activity's progress view visible when run.
 */
package com.vallevik.ui.activities;

import android.view.View;

final class ShowProgressRunnable implements Runnable {
    final StartupActivity activity;

    ShowProgressRunnable(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.progressView.setVisibility(View.VISIBLE);
    }
}
