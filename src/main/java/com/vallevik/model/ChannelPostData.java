package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

import java.util.List;

/**
 * A post in the post list of a channel ("channelPost" entity, keyed by id).
 */
public class ChannelPostData extends Entity {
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
    public boolean isRead;
    public boolean isReported;
    /** The owner has seen it. */
    public boolean viewed;
    public boolean active;

    @Override
    public void setAttributes(JSONObject json) {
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
        isRead = json.optBoolean("isRead");
        isReported = json.optBoolean("isReported");
        viewed = json.optBoolean("viewed");
        active = json.optBoolean("active");
    }
}
