package com.vallevik.ui.activities;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * OnKeyListener for MainActivity's rate prompt.
 *
 */
final class MainKeyListener implements DialogInterface.OnKeyListener {

    MainKeyListener(MainActivity activity, long timestamp) {
        this.activity = activity;
        this.timestamp = timestamp;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode,
                            final KeyEvent event) {
        boolean handled = false;
        // Back is treated like the remind-later option. Unlike the item click, it does not forget
        // the shown dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MainActivity.saveRateNotificationState(true, timestamp);
            dialog.dismiss();
            // True consumes Back. All other keys return false and pass on.
            handled = true;
        }

        return handled;
    }

    private final MainActivity activity;
    private final long timestamp;
}
