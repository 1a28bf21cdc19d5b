package com.vallevik.ui.activities;

import android.app.Activity;
import android.view.View;

import com.vallevik.Logger;

/**
 * Negative toolbar button of a group picker: closes the picker without setting a result.
 */
final class GroupCancelClickListener implements View.OnClickListener {
    final Activity activity;

    GroupCancelClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Logger.userAction("mButtonToolbar NegativeButton Clicked", activity.getClass());
        this.activity.finish();
    }
}
