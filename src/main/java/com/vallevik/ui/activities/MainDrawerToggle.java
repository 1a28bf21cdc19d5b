package com.vallevik.ui.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.vallevik.bali.ui.main.lists.DrawerAdapter;

/**
 * Drawer toggle that starts and stops the drawer adapter's updaters.
 *
 */
final class MainDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {
    /**
     *
     * @param activity - the activity holding the drawer
     * @param activity1 - the activity passed to the base toggle
     * @param drawerLayout - the layout holding the drawer
     * @param toolbar - the toolbar holding the action toggle
     */
    MainDrawerToggle(final MainActivity activity, final Activity activity1,
                     final DrawerLayout drawerLayout, final Toolbar toolbar) {
        // The base class gets activity1 while drawer lists are read from activity. Callers pass
        // the activity they intend for each role.
        super(activity1,
                drawerLayout,
                toolbar,
                0, 0 // no open/close content description strings

        );
        this.activity = activity;
    }
    /**
     * Stops the drawer adapter's updaters.
     * @param drawerView - View of the drawer
     */
    @Override
    public void onDrawerClosed(final View drawerView) {
        // The updaters are only stopped when the list uses a DrawerAdapter. Any other adapter is
        // left alone.
        if (activity.drawerItemsList.getAdapter() instanceof DrawerAdapter) {
            ((DrawerAdapter) activity.drawerItemsList.getAdapter()).stopUpdaters();
        }
        // The drawer work is done before the base method runs.
        super.onDrawerClosed(drawerView);
    }

    /**
     * Refreshes the drawer adapter's updaters and clears the navigation icon splat.
     *
     * @param drawerView - View of the drawer
     */
    @Override
    public void onDrawerOpened(final View drawerView) {
        // Updaters are refreshed only for a DrawerAdapter.
        if (activity.drawerItemsList.getAdapter() instanceof DrawerAdapter) {
            ((DrawerAdapter) activity.drawerItemsList.getAdapter()).refreshUpdaters();
        }
        // The navigation icon splat is cleared on every call, whatever the adapter type.
        activity.setNavIconSplat(false);
        super.onDrawerOpened(drawerView);
    }

    private final MainActivity activity;
}
