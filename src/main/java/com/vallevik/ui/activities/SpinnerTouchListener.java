package com.vallevik.ui.activities;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.vallevik.util.ActivityUtils;

/**
 * Hides the keyboard when a spinner is touched, so its list is not covered; the touch goes on to
 * the spinner.
 */
final class SpinnerTouchListener implements View.OnTouchListener {
    private final Activity activity;

    SpinnerTouchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ActivityUtils.hideKeyboard(activity, true);
        }
        return false;
    }
}
