package com.vallevik.ads;

/**
 * The kind of network an ad request goes out on, sent with the request by name.
 */
public enum ConnectionType {
    Wifi,
    Cellular,
    Other
}
