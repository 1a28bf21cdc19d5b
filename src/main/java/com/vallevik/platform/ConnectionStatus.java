package com.vallevik.platform;

/**
 * The app's connection to its service and, when disconnected, the reason code (0: none given).
 */
public final class ConnectionStatus {
    public final PlatformState status;
    public final int reason;

    public ConnectionStatus(PlatformState status, int reason) {
        this.status = status;
        this.reason = reason;
    }
}
