package com.vallevik.ui.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.vallevik.util.MigrationUtils;

/**
 * Item Click Listener for MainActivity.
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
        // Positions 0 and 2 both clear the range. Only 0 also starts the migration. Position 1
        // keeps the range from the stored timestamp.
        if (position == 2) {
            MainActivity.setMigrationRange(false, 0);
        } else if (position == 1) {
            MainActivity.setMigrationRange(true, timestamp);
        } else if (position == 0) {
            MainActivity.setMigrationRange(false, 0);
            MigrationUtils.start(activity, false);
        }
        // Any other position leaves the range unchanged but still closes the dialog and reports a
        // choice.
        dialog.dismiss();
        activity.onMigrationOptionChosen();
    }

    private final MainActivity activity;
    private final long timestamp;
    private final AlertDialog dialog;
}
