package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

import java.util.List;

/**
 * A single post of a channel, fetched on its own ("post" entity, keyed by channelUri and id), as
 * a post is shown before its channel is joined.
 */
public class ChannelPostDraft extends Entity {
    public String channelUri;
    public String id;
    public String title;
    public String content;
    public List<JSONObject> images;
    /** Milliseconds, as text. */
    public String timestamp;
    /** The counts are numbers, as text. */
    public String likeCount;
    public String commentCount;
    public String readCount;
    public long reportCount;
    public boolean isLiked;
    public boolean isReported;

    @Override
    public void setAttributes(JSONObject json) {
        channelUri = json.optString("channelUri");
        id = json.optString("id");
        title = json.optString("title");
        content = json.optString("content");
        images = EntityJson.objects(json, "images");
        timestamp = json.optString("timestamp");
        likeCount = json.optString("likeCount");
        commentCount = json.optString("commentCount");
        readCount = json.optString("readCount");
        reportCount = json.optLong("reportCount");
        isLiked = json.optBoolean("isLiked");
        isReported = json.optBoolean("isReported");
    }
}
