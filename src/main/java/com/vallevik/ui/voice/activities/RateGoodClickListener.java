/*
 * Rating action for the good answer of the call rating dialog: sets two fields of the shared
 * CallRating, four stars and survey action "Rated", then passes it to InCallActivity.access$1200.
 */
package com.vallevik.ui.voice.activities;

import com.vallevik.call.CallRating;
import com.vallevik.ui.dialogs.RatingAction;

final class RateGoodClickListener implements RatingAction {
    final InCallActivity activity;
    final CallRating rating;

    RateGoodClickListener(InCallActivity activity, CallRating rating) {
        this.activity = activity;
        this.rating = rating;
    }

    @Override
    public final void execute() {
        // The fields are set before the hand-off so that access$1200 gets the finished rating.
        this.rating.stars = 4;
        this.rating.surveyAction = "Rated";
        InCallActivity.access$1200(this.rating);
    }
}
