package com.vallevik.ui.activities;

import android.view.View;

/**
 * Tapping a PIN tag selects it, which shows its delete button; tapping it again unselects it.
 */
final class TagClickListener implements View.OnClickListener {
    private final InviteActivity activity;
    /** The tag's 1-based position in the grid. */
    private final int viewIndex;

    TagClickListener(InviteActivity activity, int viewIndex, InviteViewHolder holder) {
        this.activity = activity;
        this.viewIndex = viewIndex;
    }

    @Override
    public void onClick(View view) {
        activity.selectedTagIndex = activity.selectedTagIndex == viewIndex - 1 ? -1 : viewIndex - 1;
        activity.refreshTags();
    }
}
