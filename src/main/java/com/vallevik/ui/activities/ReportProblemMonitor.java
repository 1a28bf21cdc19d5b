package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;

/**
 * Shows the device PIN in step one, refreshed when the core gives it.
 */
final class ReportProblemMonitor extends LifecycleListener {
    final ReportProblemActivity activity;

    ReportProblemMonitor(ReportProblemActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override // com.vallevik.events.LifecycleListener
    protected final void onChanged() {
        this.activity.devicePinView.setText(ReportProblemActivity.getDeviceIdOrDefault(this.activity));
    }
}
