package com.vallevik.ui.activities;

import com.vallevik.events.BackgroundTask;

/**
 * The PIN the barcode screen shows and encodes: the channel's, else the user's; "" for a group.
 */
final class UriHolderTask extends BackgroundTask<String> {
    private final CaptureBarcodeActivity activity;

    UriHolderTask(CaptureBarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String compute() {
        if (activity.channelUri != null) {
            return activity.dataService.getChannel(activity.channelUri).pin;
        }
        if (activity.userUri != null) {
            return activity.dataService.getUser(activity.userUri).pin;
        }
        return "";
    }
}
