package com.vallevik.model;

/**
 * Likes (hypes) a channel post or takes the like back: {"channelUri", "postId", "like": boolean}.
 */
public class LikeRequest extends Request {

    public LikeRequest(String channelUri, boolean like, String postId) {
        super("channelPostLike");
        put("channelUri", channelUri);
        put("postId", postId);
        put("like", like);
    }
}
