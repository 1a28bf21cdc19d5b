/*
 * Handles only IME_ACTION_DONE from the title field: it calls NewListActivity.createList and
 * consumes the action.
 */
package com.vallevik.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's done action in NewListActivity's title creates the list.
 */
final class TitleEditorActionListener implements TextView.OnEditorActionListener {
    final NewListActivity activity;

    TitleEditorActionListener(NewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            NewListActivity.createList(this.activity);
            return true;
        }
        // Other actions return false, so the field's default handling still runs.
        return false;
    }
}
