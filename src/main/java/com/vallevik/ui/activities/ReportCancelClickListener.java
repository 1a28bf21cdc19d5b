package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

/**
 * Cancel in the toolbar closes the screen at any step.
 */
final class ReportCancelClickListener implements View.OnClickListener {
    final ReportProblemActivity activity;

    ReportCancelClickListener(ReportProblemActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Logger.userAction("cancel Clicked", ReportProblemActivity.class);
        this.activity.finish();
    }
}
