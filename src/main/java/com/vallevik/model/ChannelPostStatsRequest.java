package com.vallevik.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Asks for fresh like and comment counts of channel posts: {"posts": [{"channelUri", "postId"}]}.
 * The counts come back as a listChange of recentChannelPosts.
 */
public class ChannelPostStatsRequest extends Request {

    public ChannelPostStatsRequest(List<JSONObject> posts) {
        super("channelPostStats");
        put("posts", new JSONArray(posts));
    }
}
