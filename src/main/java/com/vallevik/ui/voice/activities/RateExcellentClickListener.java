/*
 * A rating dialog action that sets five stars, marks the survey action as "Rated", and then hands
 * the same CallRating to InCallActivity.access$1200.
 */
package com.vallevik.ui.voice.activities;

import com.vallevik.call.CallRating;
import com.vallevik.ui.dialogs.RatingAction;

final class RateExcellentClickListener implements RatingAction {
    final InCallActivity activity;
    final CallRating rating;

    RateExcellentClickListener(InCallActivity activity, CallRating rating) {
        this.activity = activity;
        this.rating = rating;
    }

    @Override
    public final void execute() {
        // The fields are written on the CallRating given at construction, so the object passed on
        // carries them.
        this.rating.stars = 5;
        this.rating.surveyAction = "Rated";
        InCallActivity.access$1200(this.rating);
    }
}
