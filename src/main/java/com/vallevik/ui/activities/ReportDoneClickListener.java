package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

/**
 * Done in the toolbar, enabled on step three only, closes the screen.
 */
final class ReportDoneClickListener implements View.OnClickListener {
    final ReportProblemActivity activity;

    ReportDoneClickListener(ReportProblemActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Logger.userAction("done Clicked", ReportProblemActivity.class);
        ReportProblemActivity.nextStep(this.activity);
    }
}
