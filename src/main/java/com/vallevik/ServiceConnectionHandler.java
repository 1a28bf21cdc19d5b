/*
 * Links the bound service's lifecycle to Alaska. On connect it publishes the service's models in
 * static references, marks the service connected, calls onServiceBound and then starts AppContext.
 * On disconnect it drops the binder and marks the service disconnected.
 */
package com.vallevik;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.common.base.Optional;

final class ServiceConnectionHandler implements ServiceConnection {
    final Alaska alaska;

    ServiceConnectionHandler(Alaska alaska) {
        this.alaska = alaska;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Logger.debug("Alaska onServiceDisconnected component %s", componentName);
        // The static model references stay set after a disconnect; only the binder and the state
        // change.
        this.alaska.serviceBinder = null;
        this.alaska.serviceState.set(Boolean.FALSE);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Logger.debug("Alaska onServiceConnected component %s", componentName);
        // The cast throws ClassCastException if the service returns a binder of another type.
        this.alaska.serviceBinder = (PurchaseType) iBinder;
        Alaska.messagingModelRef.set(Optional.of(this.alaska.serviceBinder.service.messagingModel));
        Alaska.groupsModelRef.set(Optional.of(this.alaska.serviceBinder.service.groupsModel));
        Alaska.adsModelRef.set(Optional.of(this.alaska.serviceBinder.service.adsModel));
        Alaska.channelsModelRef.set(Optional.of(this.alaska.serviceBinder.service.channelsModel));
        // Only the media model may be null, so it uses fromNullable; the other four use
        // Optional.of, which throws on null.
        Alaska.mediaModelRef.set(Optional.fromNullable(this.alaska.serviceBinder.service.mediaModel));
        // The state turns true only after all five references are set, so observers see complete
        // models.
        this.alaska.serviceState.set(Boolean.TRUE);
        this.alaska.onServiceBound();
        Alaska app = this.alaska;
        Logger.info("Messenger UI starting Glympse");
        AppContext.getInstance().start(app);
        Logger.info("Messenger UI done starting Glympse");
    }
}
