/*
 * Turns a tap on the channels bar into two steps: it presses the matching menu item on the
 * control, then passes the option number to the control's listener, so the bar already shows the
 * new choice when the listener runs.
 */
package com.vallevik.ui;

import android.view.View;

import com.vallevik.R;

/**
 * Presses the tapped icon of the channels bar and tells the listener its option: discover 0,
 * my channels 1, notifications 2.
 */
final class ChannelClickListener implements View.OnClickListener {
    final ChannelsSegmentedControl control;

    ChannelClickListener(ChannelsSegmentedControl control) {
        this.control = control;
    }

    @Override
    public final void onClick(View view) {
        int option;
        if (view == control.discoverIcon) {
            option = 0;
            control.selectItem(R.id.slide_menu_item_main_discover_channels);
        } else if (view == control.myChannelsIcon) {
            option = 1;
            control.selectItem(R.id.slide_menu_item_main_my_channels);
        } else {
            // Any view that is neither the discover icon nor the my channels icon counts as
            // notifications.
            option = 2;
            control.selectItem(R.id.slide_menu_item_main_channel_notifications);
        }
        // With no listener set, the icon is still pressed but no one is told.
        if (control.optionSelectedListener != null) {
            control.optionSelectedListener.onOptionSelected(option);
        }
    }
}
