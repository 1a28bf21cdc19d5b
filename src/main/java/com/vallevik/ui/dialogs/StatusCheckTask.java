/*
 * Lifecycle listener that checks the shop status on each change. Once the status is enabled, it
 * calls the dialog's listener, or dismisses the dialog when no listener is set; any other status
 * changes nothing.
 */
package com.vallevik.ui.dialogs;

import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ServiceStatus;

final class StatusCheckTask extends LifecycleListener {
    final ChannelsDisabledDialog owner;

    StatusCheckTask(ChannelsDisabledDialog owner) {
        super((byte) 0);
        this.owner = owner;
    }

    @Override
    protected final void onChanged() {
        ServiceStatus status = this.owner.model.shopStatusSource.get();
        if (status == ServiceStatus.STATUS_ENABLED) {
            if (this.owner.listener != null) {
                this.owner.listener.onDone();
            } else {
                this.owner.dismiss();
            }
        }
    }
}
