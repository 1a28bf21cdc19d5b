/*
 * Watches NewListItemActivity's title field and asks the activity to refresh its positive button
 * once each edit is applied. The before and during callbacks do nothing.
 */
package com.vallevik.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps NewListItemActivity's positive button in step with the title.
 */
final class ItemTitleWatcher implements TextWatcher {
    final NewListItemActivity activity;

    ItemTitleWatcher(NewListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // At this point the Editable already holds the new text, so updatePositiveButton sees the
        // current title, an empty one included.
        NewListItemActivity.updatePositiveButton(this.activity);
    }
}
