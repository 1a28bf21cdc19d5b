package com.vallevik.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;

import com.vallevik.R;
import com.vallevik.ui.dialogs.InfoDialogFragment;

/**
 * Network state checks.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * Whether the device has a network connection up now.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Tells the user there is no connection. Settings (the positive button) and Cancel go to
     * clickListener, Back to cancelListener.
     */
    public static void showConnectionDialog(Context context, DialogInterface.OnClickListener clickListener,
                                            DialogInterface.OnCancelListener cancelListener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.no_connection_found)
                .setMessage(R.string.error_network_failure)
                .setPositiveButton(R.string.settings, clickListener)
                .setNegativeButton(R.string.cancel, clickListener)
                .setOnCancelListener(cancelListener)
                .show();
    }

    /**
     * Whether the device may find its location: the GPS or the network provider is on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Asks the user to turn location services on; Settings opens the device's location settings.
     * answeredListener, if given, is told when either button is pressed.
     */
    public static void showLocationSettingsDialog(final Activity activity, final View.OnClickListener answeredListener) {
        final InfoDialogFragment dialog = InfoDialogFragment.newInstance(activity, true);
        dialog.setTitleRes(R.string.location_settings_dialog_title);
        dialog.setFirstLineRes(R.string.location_settings_dialog_message);
        dialog.setPositiveButtonRes(R.string.settings);
        dialog.setNegativeButtonRes(R.string.cancel);
        dialog.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                if (answeredListener != null) {
                    answeredListener.onClick(null);
                }
                dialog.dismiss();
            }
        };
        dialog.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (answeredListener != null) {
                    answeredListener.onClick(null);
                }
                dialog.dismiss();
            }
        };
        dialog.showDialog(false);
    }
}
