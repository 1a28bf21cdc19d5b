/*
 * Starts the picker that matches the clicked source item. PICTURE launches the image pick intent
 * from ActivityUtils with request code 1. SAMPLE_PICTURE opens ProfileDefaultIconActivity with
 * request code 2. Any other sourceType does nothing.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.vallevik.util.ActivityUtils;

final class ProfileIconSourceItemClickListener implements AdapterView.OnItemClickListener {

    final ProfileIconSourceActivity activity;

    ProfileIconSourceItemClickListener(final ProfileIconSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> av, final View view, final int position, final long id) {
        final ProfileIconSourceItem item = this.activity.sourceAdapter.getSourceItem(position);
        if (item.sourceType == ProfileIconSource.PICTURE) {
            this.activity.startActivityForResult(ActivityUtils.createPickImageIntent(this.activity), 1);
        } else if (item.sourceType == ProfileIconSource.SAMPLE_PICTURE) {
            // ProfileDefaultIconActivity answers with RESULT_OK and the chosen path under the
            // "file" extra, as set by its item click listener.
            this.activity
                .startActivityForResult(new Intent(this.activity, ProfileDefaultIconActivity.class), 2);
        }
    }
}
