/*
 * Tracks whether the active network is a connected Wi-Fi network. start() computes it at once,
 * then registers for connectivity broadcasts, and each broadcast recomputes it. stop() unregisters
 * the receiver, so it belongs only after start(). After stop, isOnWifi keeps its last value.
 */
package com.vallevik.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Follows, while started, whether the device's network is Wi-Fi (calls over mobile data may be
 * disallowed by the user).
 */
public final class OrientationHelper {
    private final Context context;
    private boolean onWifi;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };

    public OrientationHelper(Context context) {
        this.context = context;
    }

    public void start() {
        // Computing the value before registering means isOnWifi is right immediately, without
        // waiting for the first broadcast.
        update();
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stop() {
        context.unregisterReceiver(connectivityReceiver);
    }

    public boolean isOnWifi() {
        return onWifi;
    }

    private void update() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network, a network that is not connected, or any type other than Wi-Fi all
        // give false.
        onWifi = network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
