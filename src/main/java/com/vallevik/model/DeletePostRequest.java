package com.vallevik.model;

/**
 * Deletes a post of a channel the user owns: {"channelUri", "postId", "cookie"}. The core answers
 * with the post's listRemove, or with "channelDeletePostError"; both carry the cookie.
 */
public class DeletePostRequest extends Request {

    public DeletePostRequest(String channelUri, String postId) {
        super("channelDeletePost");
        put("channelUri", channelUri);
        put("postId", postId);
    }

    /**
     * The cookie that the reply carries.
     */
    public DeletePostRequest setRequestId(String requestId) {
        put("cookie", requestId);
        return this;
    }
}
