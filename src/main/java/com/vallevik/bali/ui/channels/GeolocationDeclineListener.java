/*
 * Decline button handler for the geolocation consent dialog. It records that collection is not
 * allowed, and stops the dialog from showing again when the second checkbox is checked. It then
 * turns location reporting off in the model and closes the dialog without checking the location
 * providers.
 */
package com.vallevik.bali.ui.channels;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.ui.dialogs.CheckBoxDialog;

final class GeolocationDeclineListener implements DialogInterface.OnClickListener {

    /**
     * The {@link ChannelsPagerAdapter} which created this listener. Provided for access to the fragment and activity.
     */
    final ChannelsPagerAdapter adapter;

    final CheckBoxDialog dialog;

    GeolocationDeclineListener(final ChannelsPagerAdapter adapter, CheckBoxDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        Logger.info("Dialog LeftButton Clicked", ChannelsMainFragment.class);
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                adapter.fragment.context).edit();
        // If the checkbox is left unchecked, "show_channels_geolocation" keeps its old value, so
        // the dialog can appear again the next time the discover page is created.
        if (dialog.isSecondChecked()) {
            editor.putBoolean("show_channels_geolocation", false);
        }
        editor.putBoolean("allow_geolocation_collect", false);
        editor.apply();

        Alaska.getBbmdsModel().setLocationReporting(false);

        dialog.dismiss();
    }
}
