package com.vallevik.ui;

import android.preference.PreferenceManager;
import android.view.View;

/** Dismisses the first-time explanation for good and goes on to the location check. */
final class GlympseFirstExperienceOkClickListener implements View.OnClickListener {
    final QuickShareGlympseView view;

    GlympseFirstExperienceOkClickListener(QuickShareGlympseView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        PreferenceManager.getDefaultSharedPreferences(this.view.context).edit()
                .putBoolean("glympse_first_experience", false).apply();
        this.view.updateLocationState(true);
    }
}
