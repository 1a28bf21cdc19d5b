package com.vallevik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for ACTION_SCREEN_ON; passes it on to its listener, if one is set.
 */
public class ScreenOnReceiver extends BroadcastReceiver {
    public ScreenOnListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null && Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            listener.onScreenOn();
        }
    }
}
