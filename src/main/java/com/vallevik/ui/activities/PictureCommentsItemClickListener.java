package com.vallevik.ui.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a comment keeps the overlay shown for a while longer.
 */
final class PictureCommentsItemClickListener implements AdapterView.OnItemClickListener {
    final GroupPictureCommentsActivity activity;

    PictureCommentsItemClickListener(GroupPictureCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.restartHideTimer();
    }
}
