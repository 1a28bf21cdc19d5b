package com.vallevik.ui.activities;

import com.vallevik.events.ActionCondition;
import com.vallevik.util.StringUtils;

/**
 * Shows the barcode of the user's or channel's PIN once the PIN is known; a group's barcode comes
 * from the core instead (GroupListener).
 */
final class PostResumeAction implements ActionCondition {
    private final CaptureBarcodeActivity activity;

    PostResumeAction(CaptureBarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean execute() {
        if (activity.userUri == null && activity.channelUri == null) {
            return true;
        }
        String pin = activity.uriHolder.get();
        if (StringUtils.isBlank(pin)) {
            return false;
        }
        activity.showQrCode(pin);
        return true;
    }
}
