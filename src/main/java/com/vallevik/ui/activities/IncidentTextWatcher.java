/*
 * Hooks ReportProblemActivity's incident field so that the activity re-evaluates its upload button
 * after every edit. Only afterTextChanged acts; the other two callbacks are empty.
 */
package com.vallevik.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks whether the report can be uploaded when the incident field changes.
 */
final class IncidentTextWatcher implements TextWatcher {
    final ReportProblemActivity activity;

    IncidentTextWatcher(ReportProblemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called after each change, including one that clears the field, so the button follows the
        // field's final content.
        ReportProblemActivity.updateUploadButton(this.activity);
    }
}
