/*
 * Accept button handler for the geolocation consent dialog. It stores that collection is allowed,
 * and stops the dialog from showing again when the second checkbox is checked. It then turns
 * location reporting on in the model, closes the dialog and runs the adapter's location provider
 * check.
 */
package com.vallevik.bali.ui.channels;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.ui.dialogs.CheckBoxDialog;

final class GeolocationAcceptListener implements DialogInterface.OnClickListener {

    /**
     * The {@link ChannelsPagerAdapter} that has created this listener. Provided for access to the fragment and
     * activity.
     */
    final ChannelsPagerAdapter adapter;

    final CheckBoxDialog dialog;

    GeolocationAcceptListener(final ChannelsPagerAdapter adapter, CheckBoxDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        Logger.info("Dialog RightButton Clicked", ChannelsMainFragment.class);

        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                adapter.fragment.context).edit();
        if (dialog.isSecondChecked()) {
            editor.putBoolean("show_channels_geolocation", false);
        }
        editor.putBoolean("allow_geolocation_collect", true);
        // apply writes the preferences in the background, so the model call below does not wait
        // for the disk.
        editor.apply();

        Alaska.getBbmdsModel().setLocationReporting(true);

        dialog.dismiss();
        // Checks the location providers now that collection is allowed; the decline path skips
        // this step.
        adapter.showLocationPrompt();
    }
}
