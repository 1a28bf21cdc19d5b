/*
 * Returns the clicked icon to the caller: the path at the clicked position in the activity's
 * iconPaths goes under the "file" extra, the result is set to RESULT_OK and the activity finishes.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ProfileDefaultIconItemClickListener implements AdapterView.OnItemClickListener {

    final ProfileDefaultIconActivity activity;
    ProfileDefaultIconItemClickListener(final ProfileDefaultIconActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onItemClick(final AdapterView<?> av, final View v, final int position, final long id) {
        final String path = this.activity.iconPaths[position];
        final Intent result = new Intent();
        result.putExtra("file", path);
        this.activity.setResult(Activity.RESULT_OK, result);
        this.activity.finish();
    }
}
