package com.vallevik.store.model;

import org.json.JSONObject;

/**
 * One banner of the store's home page: the image it shows and how many seconds it stays.
 */
public class Banner {
    public String imageUrl;
    public int duration;

    public Banner parse(JSONObject json) {
        imageUrl = json.optString("imageUrl");
        duration = json.optInt("duration");
        return this;
    }
}
