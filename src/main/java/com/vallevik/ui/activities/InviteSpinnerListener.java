package com.vallevik.ui.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * The standard listener that listens to the spinner (for the security settings)
 * and updates the UI based on the user's choices on the spinner.
 *
 */
final class InviteSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * Create a new OnItemSelectedListener for InviteActivity.
     *
     * @param activity A reference to the InviteActivity activity.
     */
    InviteSpinnerListener(InviteActivity activity) {
        // Keeps the activity so selection changes can write its fields and update its views
        // directly.
        this.activity = activity;
    }

    /**
     * Implemented when a user selects an item in the dropdown menu.
     * @param parent Spinner parent calling this.
     * @param view View from Spinner.
     * @param i The position at which the view was selected.
     * @param l The row id of the item that is selected.
     */
    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view,
            final int i, final long l) {
        // Position i indexes securityTitles and securityQuestions alike, so both arrays must be in
        // the same order and at least as long as the spinner list.
        activity.securityIndex = i;
        // A title of "None", in any letter case, hides the custom container and the question
        // label. "Custom" is the only title that shows the custom question field.
        activity.customContainer.setVisibility(
                activity.securityAdapter.getQuestion(i)
                .equalsIgnoreCase("None") ? View.GONE : View.VISIBLE);
        activity.securityQuestionLabel.setText(activity.securityQuestions[i]);
        activity.securityQuestionLabel.setVisibility(
                activity.securityAdapter.getQuestion(i)
                .equalsIgnoreCase("None") ? View.GONE : View.VISIBLE);
        activity.customQuestion.setVisibility(
                activity.securityAdapter.getQuestion(i)
                .equalsIgnoreCase("Custom") ? View.VISIBLE : View.GONE);

        // Re-validate only if PIN validation is already active, so a new security choice updates
        // an error that is already shown.
        if (activity.pinListener.active) {
            activity.pinListener.trigger();
        }
    }

    /**
     * Implemented when user does not selected an item from the dropdown menu.
     *
     * @param adapterView Spinner parent calling this.
     */
    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
        // No selection falls back to index 0, the first security title.
        activity.securityIndex = 0;

        if (activity.pinListener.active) {
            activity.pinListener.trigger();
        }
    }

    /** The Activity reference. */
    private final InviteActivity activity;

}
