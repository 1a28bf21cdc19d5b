package com.vallevik.ui.activities;

/**
 * Scrolls the grid back to its start when pictures arrive, so the newest ones (shown first) are
 * in view.
 */
final class GroupPictureGridListener implements PictureGridAdapter.Listener {
    final GroupPictureActivity activity;

    GroupPictureGridListener(GroupPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPicturesAdded() {
        this.activity.mPicturesGrid.setSelection(0);
    }
}
