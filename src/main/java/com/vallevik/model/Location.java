package com.vallevik.model;

import com.vallevik.model.entity.Entity;
import com.vallevik.util.TriState;

import org.json.JSONObject;

/**
 * A location shared in a chat ("location" entity, keyed by id): its coordinates and accuracy as
 * text, its address, and the key and readiness of its map image.
 */
public class Location extends Entity {
    public String latitude;
    public String longitude;
    public String accuracy;
    public String street;
    public String city;
    public String region;
    public String postalCode;
    public String country;
    public String mapKey;
    /** YES once the map image is there, NO when there is none, MAYBE while it is made. */
    public TriState mapState;

    @Override
    public void setAttributes(JSONObject json) {
        latitude = json.optString("latitude");
        longitude = json.optString("longitude");
        accuracy = json.optString("accuracy");
        street = json.optString("street");
        city = json.optString("city");
        region = json.optString("region");
        postalCode = json.optString("postalCode");
        country = json.optString("country");
        mapKey = json.optString("mapKey");
        mapState = EntityJson.triState(json, "mapState");
    }
}
