package com.vallevik.model;

/**
 * Deletes a comment on a channel post: {"channelUri", "postId", "commentId", "cookie"}. The core
 * answers with the comment's listRemove, or with "channelDeleteCommentError"; both carry the
 * cookie.
 */
public class ChannelDeleteCommentRequest extends Request {

    public ChannelDeleteCommentRequest(String channelUri, String postId) {
        super("channelDeleteComment");
        put("channelUri", channelUri);
        put("postId", postId);
    }

    public ChannelDeleteCommentRequest setCommentId(String commentId) {
        put("commentId", commentId);
        return this;
    }

    public ChannelDeleteCommentRequest setCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}
