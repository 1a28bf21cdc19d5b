/*
 * Captures the host activity and its starting volume control stream in onCreate, then keeps a
 * VolumeStreamTask active from onResume to onPause; onCreate must run first because the task reads
 * both fields.
 */
package com.vallevik.ui.voice;

import android.app.Activity;

import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.ActivityPlugin;

public final class VoiceVolumeController extends ActivityPlugin {
    Activity activity;
    int volumeStream;
    private final LifecycleListener volumeStreamTask = new VolumeStreamTask(this);

    @Override
    public final void onCreate(Activity activity) {
        this.activity = activity;
        this.volumeStream = activity.getVolumeControlStream();
    }

    @Override
    public final void onPause() {
        this.volumeStreamTask.dispose();
    }

    @Override
    public final void onResume(Activity activity) {
        this.volumeStreamTask.activate();
    }
}
