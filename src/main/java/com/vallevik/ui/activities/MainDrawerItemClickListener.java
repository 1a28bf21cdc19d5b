/*
 * Opens a screen for the drawer entry the user taps. The tapped item is read from the adapter, and
 * only DrawerItem entries act; their sectionType picks a case through
 * ListTypeOrdinalMap.ordinalMap. Cases 1 and 2 call markMainFragmentFlag on the activity before
 * starting their screen, while the other cases start their screen or open the help page directly.
 */
package com.vallevik.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.vallevik.bali.ui.channels.ChannelsMainActivity;
import com.vallevik.bali.ui.main.lists.DrawerItem;
import com.vallevik.invite.InvitesActivity;

/**
 * Opens the screen belonging to the clicked drawer item.
 *
 */
final class MainDrawerItemClickListener implements AdapterView.OnItemClickListener {

    MainDrawerItemClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view,
        final int position, final long id) {
        // launch a new activity based on which item has been clicked
        if (adapterView != null && adapterView.getAdapter() != null) {
            final Object item = adapterView.getAdapter().getItem(position);
            if (item instanceof DrawerItem) {
                final DrawerItem drawerItem = (DrawerItem) item;
                // The map is indexed by sectionType minus one, so a sectionType of 1 reads the
                // first entry; the value found there, not the sectionType itself, chooses the
                // case.
                switch (ListTypeOrdinalMap.ordinalMap[drawerItem.sectionType-1]) {
                case 1:
                    activity.markMainFragmentFlag();
                    activity.startActivityOfClass(InvitesActivity.class);
                    break;
                case 2:
                    activity.markMainFragmentFlag();
                    activity.startActivityOfClass(ChannelsMainActivity.class);
                    break;
                case 3:
                    activity.startActivityOfClass(SettingsActivity.class);
                    break;
                case 4:
                    MainActivity.openHelpPage(activity);
                    break;
                case 5:
                    activity.startActivityOfClass(ViewProfileActivity.class);
                    break;
                case 6:
                    activity.startActivityOfClass(ReportProblemActivity.class);
                    break;
                // A mapped value outside 1 to 6 opens nothing.
                default:
                    break;
                }
            }
        }
    }

    /** The activity reference. */
    private final MainActivity activity;
}
