package com.vallevik.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.vallevik.Logger;
import com.vallevik.util.ActivityUtils;

/**
 * A touch outside the fields hides the keyboard, once per gesture; the touch goes on to other
 * handlers.
 */
final class RootTouchListener implements View.OnTouchListener {
    final ReportProblemActivity activity;

    RootTouchListener(ReportProblemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Logger.debug("mOnRootTouchListener onTouch", ReportProblemActivity.class);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ActivityUtils.hideKeyboard(this.activity, true);
        }
        return false;
    }
}
