package com.vallevik.store.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A named collection of the store's apps; the store's home page shows each under its own header.
 */
public class AppCollection {
    public String id;
    public String name;
    public final ArrayList<App> apps = new ArrayList<App>();

    public AppCollection parse(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        JSONArray array = json.optJSONArray("apps");
        for (int index = 0; array != null && index < array.length(); index++) {
            JSONObject app = array.optJSONObject(index);
            if (app != null) {
                apps.add(new App().parse(app));
            }
        }
        return this;
    }
}
