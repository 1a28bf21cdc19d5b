package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.LifecycleListener;

/**
 * Tells the user on the barcode screen to scan a barcode, or that the connection is limited while
 * there is no connection to the core.
 */
final class ConnectivityObserver extends LifecycleListener {
    private final CaptureBarcodeActivity activity;

    ConnectivityObserver(CaptureBarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onChanged() {
        activity.captureInfoView.setText(Alaska.getProtocolDispatcher().isConnected()
                ? R.string.invite_to_bbm_scan_barcode : R.string.limited_network_connection_info);
    }
}
