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
    /** How it is bought: APP (its own app), WEB (a web page) or SUB (a subscription). */
    public String type;
    public String appPackage;
    public String url;
    private boolean seen;

    public App parse(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        iconUrl = json.optString("iconUrl");
        type = json.optString("type");
        appPackage = json.optString("package");
        url = json.optString("url");
        return this;
    }

    public void markAsSeen() {
        seen = true;
    }

    public boolean isSeen() {
        return seen;
    }
}
