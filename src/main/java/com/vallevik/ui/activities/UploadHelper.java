package com.vallevik.ui.activities;

import com.vallevik.events.EventListener;
import com.vallevik.protocol.EventMessage;

/**
 * Listens to the groups connection while a picture is uploaded: when the core adds the group
 * picture, marks the upload complete and wakes the upload thread waiting on the activity's lock.
 */
final class UploadHelper implements EventListener {
    final GroupPictureUploadActivity activity;

    UploadHelper(GroupPictureUploadActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(EventMessage message) {
        if ("listAdd".equals(message.type) && message.data != null
                && "groupPicture".equals(message.data.optString("type"))) {
            synchronized (activity.lock) {
                GroupPictureUploadActivity.markUploadComplete(activity);
                activity.lock.notifyAll();
            }
        }
    }

    @Override
    public final void onReset() {
    }
}
