package com.vallevik.model;

/**
 * Reports where the device is: {"accuracy", "latitude", "longitude" (as text), "timestamp" (in
 * seconds) and, once setSource is called, "source"}.
 */
public class GeoLocation extends Request {

    public GeoLocation(String accuracy, String latitude, String longitude, long timestamp) {
        super("geoLocation");
        put("accuracy", accuracy);
        put("latitude", latitude);
        put("longitude", longitude);
        put("timestamp", timestamp);
    }

    public void setSource(GeoLocationSource source) {
        put("source", source.toString());
    }
}
