package com.vallevik.ui.activities;

import com.vallevik.R;
import com.vallevik.bali.ui.main.lists.DrawerAdapter;
import com.vallevik.bali.ui.main.lists.DrawerItem;
import com.vallevik.bali.ui.main.lists.Id;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ServiceStatus;

/**
 * The task used to remove/reinsert channels to the drawer.
 *
 */
final class DrawerChannelsTask extends LifecycleListener {
    DrawerChannelsTask(final MainActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected void onChanged() {
        boolean updateMenuItems = false;
        ServiceStatus svc = MainActivity.bbmSettings.shopStatusSource.get();
        // Assumes the list's adapter is a DrawerAdapter. Any other adapter throws
        // ClassCastException.
        DrawerAdapter drawerAdapter =
            (DrawerAdapter) activity.drawerItemsList.getAdapter();

        // if channels service is not allowed, we remove menu item
        if (svc == ServiceStatus.STATUS_NOT_ALLOWED
            || svc == ServiceStatus.STATUS_BLOCKED_BY_POLICY) {
            // Scans from the end and removes only the first channels item found. The break stops
            // the loop before the shifted indexes are used.
            for (int i = drawerAdapter.items.size() - 1; i >= 0; i--) {
                if (drawerAdapter.items.get(i).sectionType == Id.CHANNELS) {
                    updateMenuItems = true;
                    drawerAdapter.items.remove(i);
                    break;
                }
            }

        } else {
            // Add channel if not exist in adapter;
            // We don't check current service, we assume service is enabled
            boolean hasChannels = false;
            for (DrawerItem item : drawerAdapter.items) {
                if (item.sectionType == Id.CHANNELS) {
                    hasChannels = true;
                    break;
                }
            }
            if (!hasChannels) {
                updateMenuItems = true;
                // Inserted at index CHANNELS - 1, so the list must already hold at least that many
                // items or add throws.
                drawerAdapter.items.add(Id.CHANNELS - 1,
                    new DrawerItem(drawerAdapter, Id.CHANNELS - 1,
                        Id.CHANNELS,
                        R.string.channels,
                        R.drawable.main_drawer_selector_channels));
            }

        }

        if (updateMenuItems) {
            // Setting the same adapter again makes the list rebuild its rows from the changed
            // items. It only happens when something was added or removed.
            activity.drawerItemsList.setAdapter(drawerAdapter);
        }
    }

    // keep reference to enclosing activity
    private final MainActivity activity;
}
