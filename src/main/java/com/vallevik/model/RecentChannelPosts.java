package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * The recent posts of a subscribed channel ("recentChannelPosts" entity, keyed by id): the
 * channel items of the updates feed; isNew while the user has not seen them.
 */
public class RecentChannelPosts extends Entity {
    public String id;
    public boolean isNew;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
        isNew = json.optBoolean("isNew");
    }
}
