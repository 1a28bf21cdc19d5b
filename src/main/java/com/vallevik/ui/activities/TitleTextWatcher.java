/*
 * Only afterTextChanged does any work. It checks the activity's titleField through
 * ActivityUtils.isEmpty rather than the Editable, and enables or disables the toolbar's positive
 * button to match.
 */
package com.vallevik.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.vallevik.util.ActivityUtils;

/**
 * Enables NewListActivity's create button only while the title is not empty.
 */
final class TitleTextWatcher implements TextWatcher {
    final NewListActivity activity;

    TitleTextWatcher(NewListActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty; TextWatcher requires all three callbacks.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.activity.toolbar.setPositiveButtonEnabled(!ActivityUtils.isEmpty(this.activity.titleField));
    }
}
