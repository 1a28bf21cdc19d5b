package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A post to a channel that is still being uploaded, or that failed ("pendingPost" entity, keyed by
 * id).
 */
public class PendingPost extends Entity {
    public String id;
    public String channelUri;
    public String title;
    public String content;
    public String imagePath;
    public String imageHash;
    public PendingPostError error;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
        channelUri = json.optString("channelUri");
        title = json.optString("title");
        content = json.optString("content");
        imagePath = json.optString("imagePath");
        imageHash = json.optString("imageHash");
        error = PendingPostError.parse(json.optString("error"));
    }
}
