package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A subcategory of a category of the channel directory ("channelSubCategory" entity, keyed by id).
 */
public class ChannelSubCategory extends Entity {
    public String id;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
    }
}
