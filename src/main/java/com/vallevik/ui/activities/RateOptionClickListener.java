package com.vallevik.ui.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.vallevik.Logger;

/**
 * The rate prompt's options: 0 rates now in the app store, 1 reminds three days after now,
 * 2 ignores; rating and ignoring turn the prompt off.
 */
final class RateOptionClickListener implements AdapterView.OnItemClickListener {
    private final MainActivity activity;
    private final long shownTime;
    private final AlertDialog dialog;

    RateOptionClickListener(MainActivity activity, long shownTime, AlertDialog dialog) {
        this.activity = activity;
        this.shownTime = shownTime;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            MainActivity.saveRateNotificationState(false, 0L);
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                Logger.error(e, "No app store to rate the app in");
            }
        } else if (position == 1) {
            MainActivity.saveRateNotificationState(true, shownTime);
        } else {
            MainActivity.saveRateNotificationState(false, 0L);
        }
        dialog.dismiss();
        activity.rateDialog = com.google.common.base.Optional.absent();
    }
}
