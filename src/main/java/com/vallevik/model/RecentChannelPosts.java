package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * The recent posts of a subscribed channel ("recentChannelPosts" entity, keyed by id).
 */
public class RecentChannelPosts extends Entity {
    public String id;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
    }
}
