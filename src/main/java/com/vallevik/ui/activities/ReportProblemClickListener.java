/*
 * Logs a tap on the report problem button and starts ReportProblemActivity from the settings
 * screen with an explicit intent that has no extras and asks for no result.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

import com.vallevik.Logger;

final class ReportProblemClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    ReportProblemClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Logger.userAction("mReportProblemButton Clicked", SettingsActivity.class);
        this.activity.startActivity(new Intent(this.activity, ReportProblemActivity.class));
    }
}
