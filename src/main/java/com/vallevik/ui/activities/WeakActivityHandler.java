/*
 * A Handler that holds its activity only weakly. It passes each message, with the activity, to
 * onMessageReceived while the activity is still reachable; once the activity is collected,
 * messages are dropped without notice.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakActivityHandler extends Handler {

    private WeakReference<Activity> activityRef;

    public WeakActivityHandler(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        Activity activity = activityRef.get();
        if (activity != null) {
            onMessageReceived(msg, activity);
        }
    }

    public abstract void onMessageReceived(Message msg, Activity activity);
}
