package com.vallevik.store.model;

import org.json.JSONObject;

/**
 * An app the store offers. Whether the user has looked at it in the store is kept here only, not
 * sent anywhere.
 */
public class App {
    public String id;
    public String name;
    public String iconUrl;
    private boolean seen;

    public App parse(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        iconUrl = json.optString("iconUrl");
        return this;
    }

    public void markAsSeen() {
        seen = true;
    }

    public boolean isSeen() {
        return seen;
    }
}
