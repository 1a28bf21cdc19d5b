package com.vallevik.ui.activities;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the comment input sends the comment; every key keeps the overlay shown a while longer.
 */
final class PictureCommentsKeyListener implements View.OnKeyListener {
    final GroupPictureCommentsActivity activity;

    PictureCommentsKeyListener(GroupPictureCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        activity.restartHideTimer();
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            GroupPictureCommentsActivity.sendComment(activity);
        }
        return true;
    }
}
