package com.vallevik.model;

/**
 * Where a reported location comes from: the network (Wi-Fi and cell) or GPS.
 */
public enum GeoLocationSource {
    Wlan,
    Gps
}
