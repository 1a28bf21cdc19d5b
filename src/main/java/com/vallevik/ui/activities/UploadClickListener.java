/*
 * Handles the upload button of the problem report screen. After logging the tap, it calls
 * markSubmitted and then nextStep on the activity, in that order.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

/**
 * Upload: step two generates the report and uploads it.
 */
final class UploadClickListener implements View.OnClickListener {
    final ReportProblemActivity activity;

    UploadClickListener(ReportProblemActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Logger.userAction("upload Clicked", ReportProblemActivity.class);
        ReportProblemActivity.markSubmitted(this.activity);
        ReportProblemActivity.nextStep(this.activity);
    }
}
