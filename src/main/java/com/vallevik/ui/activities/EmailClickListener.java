package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

/**
 * Email: step two generates the report and hands it to a mail app.
 */
final class EmailClickListener implements View.OnClickListener {
    final ReportProblemActivity activity;

    EmailClickListener(ReportProblemActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Logger.userAction("email Clicked", ReportProblemActivity.class);
        ReportProblemActivity.markSubmitted(this.activity);
        // Without the sent label, step two hands the report to a mail app instead of uploading it.
        ReportProblemActivity.hideSentLabel(this.activity);
        ReportProblemActivity.nextStep(this.activity);
    }
}
