package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * One member of a contact category ("categoryContents" entity): the user it holds.
 */
public class CategoryContents extends Entity {
    public String userUri;

    @Override
    public void setAttributes(JSONObject json) {
        userUri = json.optString("userUri");
    }
}
