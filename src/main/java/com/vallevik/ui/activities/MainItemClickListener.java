package com.vallevik.ui.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.vallevik.Logger;

/**
 * Item Click Listener for MainActivity's rate prompt.
 *
 */
final class MainItemClickListener implements AdapterView.OnItemClickListener {

    MainItemClickListener(MainActivity act, long time, AlertDialog diag) {
        activity = act;
        timestamp = time;
        dialog = diag;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view,
                            final int position, final long id) {
        // Positions 0 (rate now) and 2 (ignore) both turn the rate prompt off. Only 0 also opens
        // the app store. Position 1 reminds three days after the stored timestamp.
        if (position == 2) {
            MainActivity.saveRateNotificationState(false, 0);
        } else if (position == 1) {
            MainActivity.saveRateNotificationState(true, timestamp);
        } else if (position == 0) {
            MainActivity.saveRateNotificationState(false, 0);
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                Logger.error(e, "No app store to rate the app in");
            }
        }
        // Any other position leaves the prompt's state unchanged but still closes the dialog.
        dialog.dismiss();
        activity.rateDialog = com.google.common.base.Optional.absent();
    }

    private final MainActivity activity;
    private final long timestamp;
    private final AlertDialog dialog;
}
