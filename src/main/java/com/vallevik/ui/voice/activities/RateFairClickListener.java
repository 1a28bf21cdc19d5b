/*
 * A rating dialog action that sets three stars, the middle of the 1/3/5 choices, marks the survey
 * as "Rated", and passes the CallRating on.
 */
package com.vallevik.ui.voice.activities;

import com.vallevik.call.CallRating;
import com.vallevik.ui.dialogs.RatingAction;

final class RateFairClickListener implements RatingAction {
    final InCallActivity activity;
    final CallRating rating;

    RateFairClickListener(InCallActivity activity, CallRating rating) {
        this.activity = activity;
        this.rating = rating;
    }

    @Override
    public final void execute() {
        this.rating.stars = 3;
        this.rating.surveyAction = "Rated";
        // Hands on the rating object that was just changed in place, not a copy made here.
        InCallActivity.access$1200(this.rating);
    }
}
