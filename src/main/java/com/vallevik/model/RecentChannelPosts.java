package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

import java.util.List;

/**
 * The recent posts of a subscribed channel ("recentChannelPosts" entity, keyed by id): the
 * channel items of the updates feed; isNew while the user has not seen them. Each is one post
 * (postId) of a channel (channelUri) with the counts as of lastUpdated.
 */
public class RecentChannelPosts extends Entity {
    public String id;
    public boolean isNew;
    public String postId;
    public String channelUri;
    /** Milliseconds, as text. */
    public String timestamp;
    public String title;
    public String body;
    public List<JSONObject> thumbnails;
    /** The counts are numbers, as text. */
    public String likeCount;
    public String commentCount;
    public boolean hyped;
    public boolean read;
    /** When the counts were last fetched, in milliseconds as text; empty if never. */
    public String lastUpdated;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
        isNew = json.optBoolean("isNew");
        postId = json.optString("postId");
        channelUri = json.optString("channelUri");
        timestamp = json.optString("timestamp");
        title = json.optString("title");
        body = json.optString("body");
        thumbnails = EntityJson.objects(json, "thumbnails");
        likeCount = json.optString("likeCount");
        commentCount = json.optString("commentCount");
        hyped = json.optBoolean("hyped");
        read = json.optBoolean("read");
        lastUpdated = json.optString("lastUpdated");
    }
}
