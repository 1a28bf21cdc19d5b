package com.vallevik.model;

import com.vallevik.events.BackgroundTask;

/**
 * The PIN of the current user on this device, "" while the user is not known.
 */
final class DeviceIdSource extends BackgroundTask<String> {
    private final BbmdsModel model;

    DeviceIdSource(BbmdsModel model) {
        this.model = model;
    }

    @Override
    protected String compute() {
        return model.getCurrentUser().pin;
    }
}
