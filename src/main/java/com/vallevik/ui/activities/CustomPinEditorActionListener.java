package com.vallevik.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's Done submits the custom PIN, as the positive button does, while that button is
 * enabled.
 */
final class CustomPinEditorActionListener implements TextView.OnEditorActionListener {
    final CustomPinSubscriptionActivity activity;

    CustomPinEditorActionListener(CustomPinSubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE && this.activity.actionBar.positiveButtonEnabled) {
            new CustomPinPositiveClickListener(this.activity).onClick(v);
            return true;
        }
        return false;
    }
}
