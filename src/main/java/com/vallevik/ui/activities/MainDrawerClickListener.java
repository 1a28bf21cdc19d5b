package com.vallevik.ui.activities;

import android.view.View;

/**
 * Drawer onClickListener for MainActivity.
 *
 */
final class MainDrawerClickListener implements View.OnClickListener {

    MainDrawerClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Which method runs depends on whether the drawer list view is open.
        if (activity.drawerLayout.isDrawerOpen(activity.drawerItemsList)) {
            activity.drawerLayout.closeDrawer(activity.drawerItemsList);
        } else {
            activity.drawerLayout.openDrawer(activity.drawerItemsList);
        }
    }

    /** The activity reference. */
    private final MainActivity activity;
}
