package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;

/**
 * Passes the user's PIN on to the BBM service.
 *
 */
final class MainSyncTask extends LifecycleListener {
    MainSyncTask(final MainActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected void onChanged() {
        Alaska.getInstance();
        // The service is initialised before the binding is read, so the binding has a chance to
        // exist below.
        Alaska.initService();

        Alaska alaska = Alaska.getInstance();
        String userPin = Alaska.getBbmdsModel().getLocalPin();
        // With no service binding the PIN is not pushed on this update.
        if (alaska.serviceBinder != null) {
            alaska.serviceBinder.service
                .updatePin(userPin);
        }
    }

    // holds a reference to the enclosing activity
    private final MainActivity activity;
}
