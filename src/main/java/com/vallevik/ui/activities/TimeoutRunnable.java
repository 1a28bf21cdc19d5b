package com.vallevik.ui.activities;

import com.vallevik.R;
import com.vallevik.util.ActivityUtils;

/**
 * Tells the user that the barcode could not be fetched when none is shown 10 seconds after the
 * barcode screen opened.
 */
final class TimeoutRunnable implements Runnable {
    private final CaptureBarcodeActivity activity;

    TimeoutRunnable(CaptureBarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && activity.qrImageView.getDrawable() == null) {
            ActivityUtils.showToast(activity, activity.getString(R.string.a_temporary_server_error_has_occurred));
        }
    }
}
