package com.vallevik.ui.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the restore icon at the right end of the name field puts the contact's own display
 * name back in place of the nickname.
 */
final class RestoreTouchListener implements View.OnTouchListener {
    final EditProfileNameActivity activity;

    RestoreTouchListener(EditProfileNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Index 2 of the compound drawables is the right-hand one.
        int iconStart = v.getWidth() - v.getPaddingRight()
                - this.activity.displayNameEdit.getCompoundDrawables()[2].getBounds().width();
        if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= iconStart) {
            this.activity.displayNameEdit.setText(this.activity.profileProvider.get().displayName);
            return true;
        }
        return false;
    }
}
