/*
 * Watches the email field of the report screen. Both change callbacks before the edit are empty,
 * and afterTextChanged calls updateUploadButton after every edit.
 */
package com.vallevik.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks whether the report can be uploaded when the email field changes.
 */
final class EmailTextWatcher implements TextWatcher {
    final ReportProblemActivity activity;

    EmailTextWatcher(ReportProblemActivity activity) {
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
        // The edited text s is not used here.
        ReportProblemActivity.updateUploadButton(this.activity);
    }
}
