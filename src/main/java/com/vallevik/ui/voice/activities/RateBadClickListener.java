/*
 * A rating dialog action that sets the rating to one star, marks the survey action as "Rated", and
 * hands the CallRating to InCallActivity.access$1200.
 */
package com.vallevik.ui.voice.activities;

import com.vallevik.call.CallRating;
import com.vallevik.ui.dialogs.RatingAction;

final class RateBadClickListener implements RatingAction {
    final InCallActivity activity;
    final CallRating rating;

    RateBadClickListener(InCallActivity activity, CallRating rating) {
        this.activity = activity;
        this.rating = rating;
    }

    @Override
    public final void execute() {
        // The shared CallRating is changed in place before it is passed on.
        this.rating.stars = 1;
        this.rating.surveyAction = "Rated";
        InCallActivity.access$1200(this.rating);
    }
}
