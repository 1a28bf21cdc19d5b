package com.vallevik.platform;

/**
 * Whether the app is connected to its service.
 */
public enum PlatformState {
    CONNECTED,
    DISCONNECTED
}
