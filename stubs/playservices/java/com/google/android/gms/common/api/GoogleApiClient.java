/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it).
 * Only what the app's code uses is present.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * The connection to Google Play services; with no Play services here it never connects.
 */
public class GoogleApiClient {
    public boolean isConnected() {
        return false;
    }

    /** Asks for a connection; none comes about here, so no callback is told of one. */
    public void connect() {
    }

    public void disconnect() {
    }

    public void registerConnectionCallbacks(ConnectionCallbacks callbacks) {
    }

    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) {
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
    }

    /** Told when the client connects or its connection is suspended. */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** Told when a connection attempt fails. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** Builds a client; as it never connects, its listeners are never told. */
    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
