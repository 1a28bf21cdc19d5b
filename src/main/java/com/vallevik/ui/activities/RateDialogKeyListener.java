package com.vallevik.ui.activities;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the rate prompt closes it and reminds three days after it was shown.
 */
final class RateDialogKeyListener implements DialogInterface.OnKeyListener {
    private final MainActivity activity;
    private final long shownTime;

    RateDialogKeyListener(MainActivity activity, long shownTime) {
        this.activity = activity;
        this.shownTime = shownTime;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        MainActivity.saveRateNotificationState(true, shownTime);
        dialog.dismiss();
        activity.rateDialog = com.google.common.base.Optional.absent();
        return true;
    }
}
