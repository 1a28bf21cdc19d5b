package com.vallevik.ui.activities;

import android.support.v4.widget.DrawerLayout;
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
        // Which method runs depends on this static check on the drawer list view.
        if (DrawerLayout.g(activity.drawerItemsList)) {
            activity.drawerLayout.f(activity.drawerItemsList);
        } else {
            activity.drawerLayout.e(activity.drawerItemsList);
        }
    }

    /** The activity reference. */
    private final MainActivity activity;
}
