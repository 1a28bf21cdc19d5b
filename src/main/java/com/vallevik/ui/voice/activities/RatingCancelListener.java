package com.vallevik.ui.voice.activities;

import android.content.DialogInterface;

import com.vallevik.call.CallRating;

/**
 * The rating dialog goes, after a choice too: a rating not given yet is reported as dismissed,
 * and the call screen closes.
 */
final class RatingCancelListener implements DialogInterface.OnCancelListener {
    final InCallActivity activity;
    final CallRating rating;

    RatingCancelListener(InCallActivity activity, CallRating rating) {
        this.activity = activity;
        this.rating = rating;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (!this.rating.tracked) {
            this.rating.surveyAction = "Dismissed";
            InCallActivity.access$1200(this.rating);
        }
        this.activity.finish();
    }
}
